/*
 * Rechecks whether OK is enabled; the dialog wraps it in the name field's document listener.
 */
package unnamed;

final class UpdateStateRunnable implements Runnable
{
   private AlertEditorDialog dialog = null;

   UpdateStateRunnable(final AlertEditorDialog dialog)
   {
      this.dialog = dialog;
   }


   public final void run()
   {
      this.dialog.updateOkState();
   }
}
