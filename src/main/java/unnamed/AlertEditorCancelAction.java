/*
 * Swing action behind the alert editor's Cancel button and Escape key; it closes the dialog
 * without saving.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class AlertEditorCancelAction extends AbstractAction
{
   private AlertEditorDialog dialog = null;

   AlertEditorCancelAction(final AlertEditorDialog dialog, final String name)
   {
      super(name);
      this.dialog = dialog;
   }


   public final void actionPerformed(final ActionEvent e)
   {
      // False skips saveTo, so the dialog is disposed at once.
      this.dialog.finish(false);
   }
}
