package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Simple listener used for detecting when the dialog is actually active.
 */
final class WindowActivationListener extends WindowAdapter
{
   /** The dialog to listen to. */
   private AlertEditorDialog dialog = null;

   /**
    * Constructor.
    *
    * @param dialog The dialog the listener is attached to.
    */
   WindowActivationListener(final AlertEditorDialog dialog)
   {
      super();
      this.dialog = dialog;
   }


   /**
    * Runs on each activation; until the first one, restored checkboxes must not open config
    * editors.
    */
   public final void windowActivated(final WindowEvent e)
   {
      this.dialog.active = true;
   }
}
