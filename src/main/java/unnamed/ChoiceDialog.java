/*
 * Builds a modal dialog with one button per option, the first being the default, and blocks in
 * showDialog until a button disposes it. Each button carries its own index as its action command,
 * which actionPerformed parses into choice. The window's close control is ignored, so only a
 * button ends the dialog. In console mode no window is shown; the first option is logged and
 * returned.
 */
package unnamed;

import com.tortaria.logmx.util.ErrorDialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * Modal dialog asking the user to pick one of several answers, with an optional "don't ask
 * again" box. It cannot be closed without an answer. In console mode the first answer is taken.
 */
public class ChoiceDialog extends JDialog implements ActionListener {

    private final String message;
    private final String[] options;
    private final JCheckBox checkBox = new JCheckBox("Don't ask me again");
    /**
     * Stays 0 unless a button is pressed, which matches the console-mode answer.
     */
    private int choice = 0;

    public ChoiceDialog(Frame owner, String html, String title, String[] options, MessageType type,
                        boolean showCheckBox) {
        super(owner, title, true);
        this.message = html;
        this.options = options;
        // Case-insensitive test of the first six characters: "<html><b>Quit?</b>" is kept as is,
        // while "Quit?" becomes "<HTML>Quit?</HTML>" so the label renders it as HTML.
        String body = html.regionMatches(true, 0, "<HTML>", 0, 6) ? html : "<HTML>" + html + "</HTML>";
        JLabel label = new JLabel(body, UIManager.getIcon(iconKey(type)), JLabel.LEFT);
        label.setIconTextGap(12);
        JPanel center = new JPanel(new BorderLayout(0, 8));
        center.setBorder(BorderFactory.createEmptyBorder(12, 12, 4, 12));
        center.add(label, BorderLayout.CENTER);
        if (showCheckBox) {
            center.add(checkBox, BorderLayout.SOUTH);
        }
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (int i = 0; i < options.length; i++) {
            JButton button = new JButton(options[i]);
            // The index as text, read back by actionPerformed; option 2 sends "2".
            button.setActionCommand(Integer.toString(i));
            button.addActionListener(this);
            buttons.add(button);
            if (i == 0) {
                // Enter presses the first option.
                getRootPane().setDefaultButton(button);
            }
        }
        getContentPane().add(center, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * Shows the dialog and waits for the answer.
     *
     * @return the index of the answer in the options
     */
    public int showDialog() {
        if (ErrorDialogs.isConsoleMode()) {
            ErrorDialogs.logMessage(message + " -> " + options[0], null);
            return 0;
        }
        // Modal: setVisible returns only after actionPerformed disposes the dialog.
        setVisible(true);
        return choice;
    }

    /**
     * Lets subclasses read the box after showDialog returns, as ConfirmDialog does.
     */
    protected JCheckBox getCheckBox() {
        return checkBox;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        choice = Integer.parseInt(e.getActionCommand());
        dispose();
    }

    private static String iconKey(MessageType type) {
        // Maps the JOptionPane message kind of type to the look and feel's matching icon key; any
        // other kind, plain included, gets the information icon.
        switch (type.messageType) {
        case JOptionPane.WARNING_MESSAGE: return "OptionPane.warningIcon";
        case JOptionPane.ERROR_MESSAGE: return "OptionPane.errorIcon";
        case JOptionPane.QUESTION_MESSAGE: return "OptionPane.questionIcon";
        default: return "OptionPane.informationIcon";
        }
    }
}
