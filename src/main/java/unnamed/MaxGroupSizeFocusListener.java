package unnamed;

/**
 * Selects the maximum group size of the correlation dialog on focus so that typing replaces it, and
 * checks it when the focus leaves.
 */
final class MaxGroupSizeFocusListener extends ShiftFocusListener {

    MaxGroupSizeFocusListener(CorrelateDialog dialog) {
        super(dialog, dialog.maxGroupSizeField);
    }
}
