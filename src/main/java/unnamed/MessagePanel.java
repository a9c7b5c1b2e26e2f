package unnamed;

import com.tortaria.logmx.AppSettings;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Message of the selected entry, below the table.
 */
public final class MessagePanel extends JPanel {

    private final JTextArea text = new JTextArea();

    public MessagePanel(MainWindow owner) {
        super(new BorderLayout());
        text.setEditable(false);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        add(new JScrollPane(text), BorderLayout.CENTER);
        refresh();
    }

    /** The text area, for dropping files and for searching in the message. */
    public JTextArea getComponent() {
        return text;
    }

    public void setMessage(String message) {
        text.setText(message == null ? "" : message);
        text.setCaretPosition(0);
    }

    public void refresh() {
        text.setFont(AppSettings.logFont);
    }
}
