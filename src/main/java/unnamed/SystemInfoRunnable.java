/*
 * Run when the About dialog's info link is clicked; it opens a SystemInfoDialog owned by that
 * About dialog.
 */
package unnamed;

final class SystemInfoRunnable implements Runnable {
    private AboutDialog dialog;

    SystemInfoRunnable(AboutDialog dialog)
    {
    	this.dialog = dialog;
    }

    @Override
    public final void run()
    {
        new SystemInfoDialog(this.dialog);
    }
}
