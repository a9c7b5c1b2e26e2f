package unnamed;

import java.awt.Frame;

/**
 * Modal message with a "do not show this message again" box.
 */
public final class MessageDialog extends ChoiceDialog {

    /**
     * @param doNotShowAgain initial state of the "do not show again" box
     */
    public MessageDialog(Frame owner, String html, String title, boolean doNotShowAgain, MessageType type) {
        super(owner, html, title, new String[] {"OK"}, type, true);
        getCheckBox().setText("Do not show this message again");
        getCheckBox().setSelected(doNotShowAgain);
    }

    public void display() {
        showDialog();
    }

    public boolean isDoNotShowAgain() {
        return getCheckBox().isSelected();
    }
}
