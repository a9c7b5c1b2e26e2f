package unnamed;

/**
 * Runnable adapter that lets a document listener call UserAccountDialog.updateOkButton.
 */
final class OkButtonUpdater implements Runnable {
	private UserAccountDialog dialog;
	
	
	OkButtonUpdater(UserAccountDialog dialog){
		this.dialog = dialog;
	}
	
	public final void run() {
		UserAccountDialog.updateOkButton (dialog);
	}
}
