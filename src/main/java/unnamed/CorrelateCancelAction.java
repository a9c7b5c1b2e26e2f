package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Cancel button and Escape key of the correlation dialog: closes it as cancelled.
 */
@SuppressWarnings("serial")
final class CorrelateCancelAction extends AbstractAction {

    private final CorrelateDialog dialog;

    CorrelateCancelAction(CorrelateDialog dialog, String name) {
        super(name);
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.closeDialog(false);
    }
}
