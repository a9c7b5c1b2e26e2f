/*
 * Opens the e-mail settings editor when the e-mail action's "..." button is pressed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EmailConfigListener implements ActionListener
{
   private AlertEditorDialog dialog = null;

   EmailConfigListener(final AlertEditorDialog dialog)
   {
      this.dialog = dialog;
   }


   public final void actionPerformed(final ActionEvent e)
   {
      // The stored settings change only if that editor is confirmed.
      this.dialog.editEmailSettings();
   }
}
