/*
 * Shows a hidden search bar that looks for its text, ignoring case, in the text area of the
 * owner's message panel. The menu item made here (Ctrl+M) shows the bar and focuses the field.
 * Enter in the field or the button runs actionPerformed, which selects the next match after the
 * current selection and wraps to the start. The owner is kept only to reach that text area on each
 * search.
 */
package unnamed;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Bar searching a text in the message of the selected entry. Its "Find in entry message..."
 * command shows it.
 */
public final class DetailsPanel extends JPanel implements ActionListener {

    private final MainWindow owner;
    private final JTextField field = new JTextField(20);
    private final JMenuItem messageSearch;

    private DetailsPanel(MainWindow owner) {
        super(new FlowLayout(FlowLayout.LEFT, 4, 1));
        this.owner = owner;
        JButton next = new JButton("Find in message");
        next.addActionListener(this);
        field.addActionListener(this);
        add(new JLabel("Entry message:"));
        add(field);
        add(next);
        messageSearch = new JMenuItem(new AbstractAction("Find in entry message...") {
            @Override
            public void actionPerformed(ActionEvent e) {
                setExpanded(true);
                field.requestFocusInWindow();
            }
        });
        messageSearch.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, KeyEvent.CTRL_DOWN_MASK));
        // The bar starts hidden; only the menu item or setExpanded(true) shows it.
        setVisible(false);
    }

    public static DetailsPanel create(MainWindow owner) {
        return new DetailsPanel(owner);
    }

    /** The command showing this bar. */
    public JMenuItem getMessageSearch() {
        return messageSearch;
    }

    public void setExpanded(boolean expanded) {
        setVisible(expanded);
        // Revalidating makes the parent layout give the bar its space, or take it back.
        revalidate();
    }

    /** Selects the next occurrence of the text in the message, from the caret, wrapping. */
    @Override
    public void actionPerformed(ActionEvent e) {
        JTextArea text = owner.getMessagePanel().getComponent();
        String wanted = field.getText().toLowerCase();
        String message = text.getText().toLowerCase();
        // An empty search does nothing and leaves the selection as it is.
        if (wanted.isEmpty()) {
            return;
        }
        // Starting at the selection end steps past the match just selected: searching "ab" in "ab
        // ab" with 0..2 selected finds 3.
        int pos = message.indexOf(wanted, text.getSelectionEnd());
        if (pos < 0) {
            // If nothing follows the selection, the search wraps and looks again from the start of
            // the message.
            pos = message.indexOf(wanted);
        }
        if (pos >= 0) {
            // Focus comes first so the selection shows in the text area.
            text.requestFocusInWindow();
            text.select(pos, pos + wanted.length());
        }
    }
}
