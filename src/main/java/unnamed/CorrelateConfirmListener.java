package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK button of the correlation dialog: closes it as confirmed.
 */
final class CorrelateConfirmListener implements ActionListener {

    private final CorrelateDialog dialog;

    CorrelateConfirmListener(CorrelateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.closeDialog(true);
    }
}
