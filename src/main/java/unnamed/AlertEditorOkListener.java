/*
 * OK button handler for the alert editor dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AlertEditorOkListener implements ActionListener
{
   private AlertEditorDialog dialog = null;

   AlertEditorOkListener(final AlertEditorDialog dialog)
   {
      this.dialog = dialog;
   }


   public final void actionPerformed(final ActionEvent e)
   {
      // If saveTo rejects the trigger, finish returns early and the dialog stays open.
      this.dialog.finish(true);
   }
}
