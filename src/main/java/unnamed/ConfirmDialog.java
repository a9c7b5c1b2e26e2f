package unnamed;

import java.awt.Frame;

/**
 * Modal yes/no question, with an optional "don't ask again" box. Yes is answer 0.
 */
public final class ConfirmDialog extends ChoiceDialog {

    public ConfirmDialog(Frame owner, String html, String title, boolean showDontAsk, MessageType type) {
        super(owner, html, title, new String[] {"Yes", "No"}, type, showDontAsk);
    }

    public boolean isDoNotAskAgain() {
        return getCheckBox().isSelected();
    }
}
