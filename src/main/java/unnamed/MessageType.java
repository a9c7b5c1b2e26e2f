package unnamed;

import javax.swing.JOptionPane;

/**
 * Kind of a message shown to the user, with its JOptionPane message type.
 */
public enum MessageType {
    INFO(JOptionPane.INFORMATION_MESSAGE),
    WARNING(JOptionPane.WARNING_MESSAGE),
    ERROR(JOptionPane.ERROR_MESSAGE),
    QUESTION(JOptionPane.QUESTION_MESSAGE),
    CONFIRM(JOptionPane.QUESTION_MESSAGE);

    public final int messageType;

    private MessageType(int messageType) {
        this.messageType = messageType;
    }
}
