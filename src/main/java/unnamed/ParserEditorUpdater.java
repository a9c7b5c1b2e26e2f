package unnamed;

/**
 * Runnable adapter that lets a document listener call UserAccountDialog.updateOkButton.
 */
final class ParserEditorUpdater implements Runnable {
	private UserAccountDialog dialog;
	
	
	ParserEditorUpdater(UserAccountDialog dialog){
		this.dialog = dialog;
	}
	
	public final void run() {
		UserAccountDialog.updateOkButton (dialog);
	}
}
