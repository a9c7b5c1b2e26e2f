/*
 * Shows the tips one at a time in a small window whose title label is the drag handle. The
 * constructor builds, sizes, centres and shows the window in one go. Next tip steps through TIPS
 * and wraps back to the first, and Close disposes the window.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Window of tips for a first use of LogMX, moved by dragging its title.
 */
final class AssistantWindow extends DraggableWindow {

    /**
     * Each tip is HTML markup for a JLabel, hence the escaped &gt; and the B tags; showTip adds
     * the enclosing HTML tags and the counter.
     */
    private static final String[] TIPS = {
        "Open log files with <B>File &gt; Open log file...</B> or by dropping them on the window. "
            + "Each file opens in its own tab.",
        "The check boxes of the levels, at the bottom left, choose which entries are shown.",
        "<B>Edit &gt; Show filtering bar</B> keeps only the entries matching rules on their fields.",
        "<B>Edit &gt; Find...</B> finds a text in the entries; <B>List all in a new tab</B> gathers them.",
        "Mark entries with <B>Ctrl+F2</B> and go from one to the next with <B>F2</B>.",
        "Files are followed as they grow: new entries show up as they are written.",
        "<B>Tools &gt; Merge open files...</B> shows the entries of several files in one tab, by date.",
    };

    private final JLabel tipLabel = new JLabel();
    private int tip = 0;

    AssistantWindow(MainWindow owner) {
        super(owner);
        JLabel title = new JLabel("First use tips");
        title.setFont(title.getFont().deriveFont(Font.BOLD));
        title.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
        // The title is the only drag handle installed.
        new DragController(this).installDrag(title);
        tipLabel.setVerticalAlignment(JLabel.TOP);
        tipLabel.setBorder(BorderFactory.createEmptyBorder(6, 8, 6, 8));
        // A fixed preferred size means the single pack doesn't fit the window to the first tip
        // alone; longer tips wrap within 360 pixels.
        tipLabel.setPreferredSize(new Dimension(360, 90));
        JButton next = new JButton("Next tip");
        next.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showTip(tip + 1);
            }
        });
        JButton close = new JButton("Close");
        close.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(next);
        buttons.add(close);
        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        content.add(title, BorderLayout.NORTH);
        content.add(tipLabel, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        // The first tip is set before pack, so the layout is measured with its text in place.
        showTip(0);
        pack();
        Commands.centerOnOwner(this, owner);
        setVisible(true);
    }

    private void showTip(int index) {
        // Wraps with the modulo: with the 7 tips, Next on index 6 asks for 7, and 7 % 7 gives 0,
        // shown as 1/7.
        tip = index % TIPS.length;
        tipLabel.setText("<HTML>" + (tip + 1) + "/" + TIPS.length + ": " + TIPS[tip] + "</HTML>");
    }
}
