package unnamed;

/**
 * Selects the maximum time of the correlation dialog on focus so that typing replaces it, and
 * checks it when the focus leaves.
 */
final class MaxTimeFocusListener extends ShiftFocusListener {

    MaxTimeFocusListener(CorrelateDialog dialog) {
        super(dialog, dialog.maxTimeField);
    }
}
