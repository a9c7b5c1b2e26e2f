/*
 * Builds and shows the modal About dialog: an HTML text pane with version and license rows, an
 * animated logo panel on the left, a system-information link label and a Close button. The
 * constructor wires the collaborators together. AboutHyperlinkListener opens links clicked in the
 * text, and AboutWindowListener stops the AnimationThread when the window closes. LogoPanel and
 * its mouse adapters read logoImage, logoPanel and animThread back through this dialog. Order
 * matters: logoPanel must be assigned before the thread starts, and the thread must start before
 * setVisible(true), which blocks for as long as the modal dialog stays open.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;

import com.tortaria.logmx.business.License;
import com.tortaria.logmx.util.BrowserUtils;
import com.tortaria.logmx.util.LicenseUtils;

/**
 * This dialog displays information about LogMX. There is a nice animation.
 */
public final class AboutDialog extends JDialog {
    /**
     * AnimationThread sets this panel's alpha and repaints it on every frame, so it must be
     * non-null before the thread starts.
     */
    LogoPanel logoPanel = null;
    /**
     * Shared with the window listener and the logo mouse adapters, which stop, pause and resume
     * it.
     */
    AnimationThread animThread = null;
    /**
     * Static and shared with LogoPanel, which uses it both to paint the logo and to hit-test mouse
     * positions.
     */
    static final Image logoImage = new ImageIcon(Commands.getResourceUrl("logmx_logo_32x32.png")).getImage();
    private static ImageIcon infoIcon = new ImageIcon(Commands.getResourceUrl("gfx_info.png"));
    private static ImageIcon infoHotIcon = new ImageIcon(Commands.getResourceUrl("gfx_info_hot.png"));

    /**
     * ctor
     *
     * @param parent MainWindow
     */
    public AboutDialog(MainWindow parent) {
        // Modal, so the final setVisible(true) does not return until the dialog is disposed.
        super(parent, "About LogMX", true);

        BrowserUtils bu = BrowserUtils.getInstance();

        // links are made clickable only if a browser is supported
        String logMXLink = "www.vendor.example";
        // When no browser is supported, both links stay plain text, so the text pane has no
        // anchors and AboutHyperlinkListener never receives an activation.
        boolean supported = bu.isSupported();
        String jschLink = "http://www.jcraft.com/jsch";
        if (supported) {
        	logMXLink = "<A href=\"http://www.vendor.example\">"+logMXLink+"</A>";
        	jschLink = "<A href=\"" + jschLink + "\">" + jschLink + "</A>";
        }

        // get license info
        String licDate = null;
        String licTo = null;
        // With no license, both the date and the holder rows read "N/A", and licName stays null.
        License lic = LicenseUtils.getLicense();
        if (lic == null) {
            licTo = "N/A";
        } else {
            licTo = null;
        }
        // When licName is null, the license type cell reads just "Free Evaluation Version";
        // otherwise the name is appended in square brackets.
        String licName = lic == null ? null : LicenseUtils.getLicenseInfo(null);
        if (lic == null) {
            licDate = "N/A";
        } else {
            licDate = null;
        }

        // compute the "about" text
        StringBuilder sb = new StringBuilder();
        sb.append("<HTML><DIV style=\"font-family:Verdana;font-size:9px;\">");
        sb.append("<DIV style=\"font-size:10px\"><B>LogMX</B></DIV>");
        sb.append("<BR>");
        sb.append("<TABLE border=\"0\" cellSpacing=\"0\" cellPadding=\"0\" style=\"font-family:Verdana;font-size:9px;\">");
        sb.append("<TR><TD align=\"right\"><B>Version: </B>");
        sb.append("</TD><TD>v3.0.2</TD></TR>");
        sb.append("<TR><TD align=\"right\" style=\"white-space: nowrap;\"><B>License type: </B>");
        sb.append("</TD><TD>Free Evaluation Version" + (licName == null ? "" : " [" + licName + "]") + "</TD></TR>");
        sb.append("<TR><TD align=\"right\"><B>License date: </B>");
        sb.append("</TD><TD>" + licDate + "</TD></TR>");
        sb.append("<TR><TD align=\"right\" valign=\"top\" style=\"vertical-align:top;\"><B>Licensed to: </B>");
        sb.append("</TD><TD>" + licTo + "</TD></TR>");
        sb.append("</TABLE>");
        sb.append("<BR>");
        sb.append("<DIV ");
        sb.append("style=\"font-family:Verdana;font-size:9px;\"");
        sb.append(">");
        sb.append("<B>");
        sb.append(logMXLink);
        sb.append("</B><BR><BR>");
        sb.append("Copyright &copy; 2005-2011 <B>Vendor Corp</B>.<BR><BR>");
        sb.append("This product uses <B>JSch</B> ");
        sb.append("library developped by <B>JCraft, Inc</B>");
        sb.append(" (" + jschLink + ").");
        sb.append("</DIV></HTML>");

        // main panel with the logo and the HTML text
        JPanel mainPanel = new JPanel(new BorderLayout());

        // get it as an HTML content-type
        JTextPane aboutText = new JTextPane();
        aboutText.setContentType("text/html");
        // make sure to set text after HTML contentType is set
        aboutText.setText(sb.toString());
        // Read-only with no highlighter, so the text can't be edited and no selection is drawn,
        // but hyperlink events still fire.
        aboutText.setEditable(false);
        aboutText.setHighlighter(null);
        // The listener receives this dialog so that any error message it shows is owned by the
        // About window.
        aboutText.addHyperlinkListener(new AboutHyperlinkListener(this));

        logoPanel = new LogoPanel(this);
        // The 90-pixel preferred width fixes the WEST column; LogoPanel centers the logo
        // horizontally within it at y=60.
        logoPanel.setPreferredSize(new Dimension(90, 100));

        mainPanel.add(logoPanel, BorderLayout.WEST);
        mainPanel.add(aboutText, BorderLayout.CENTER);
        mainPanel.setBorder(Cursors.createPanelBorder());

        // Clicking the label runs SystemInfoRunnable, which opens a SystemInfoDialog owned by this
        // dialog.
        JLabel infoLabel = Cursors.createLinkLabel(infoIcon, infoHotIcon, "Display System and Software information", new SystemInfoRunnable(this));
        infoLabel.setCursor(Cursors.HAND_CURSOR);
        infoLabel.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));

        // add close Button
        AbstractAction action = new AboutCloseAction(this, "Close");
        // The same action is bound to Escape below, so the button and the key close the dialog the
        // same way.
        JButton button = new JButton(action);
        JPanel buttonPanel = new JPanel(new BorderLayout());
        JPanel rightPanel = new JPanel(new FlowLayout());
        rightPanel.add(button);
        buttonPanel.add(infoLabel, BorderLayout.WEST);
        buttonPanel.add(rightPanel, BorderLayout.EAST);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 0));

        getContentPane().add(mainPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        Commands.bindEscapeAction(getRootPane(), action);

        // Created only after logoPanel is set, because run() dereferences aboutDialog.logoPanel on
        // its first iteration.
        animThread = new AnimationThread(this);

        // Stops the fade loop when the window closes; without this, the thread would keep looping
        // after dispose.
        addWindowListener(new AboutWindowListener(this));

        setSize(460, 300);
        setResizable(false);
        Commands.centerOnOwner(this, parent);
        // Started before setVisible because setVisible blocks on a modal dialog; starting it
        // afterwards would delay the animation until the dialog had closed.
        animThread.start();
        setVisible(true);
    }

}
