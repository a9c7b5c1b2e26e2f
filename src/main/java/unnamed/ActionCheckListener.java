package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingUtilities;

/**
 * Item listener for the alert action checkboxes.
 */
final class ActionCheckListener implements ItemListener
{
   /** The alert dialog to listen to. */
   final AlertEditorDialog dialog;

   /**
    * Constructor.
    *
    * @param dialog The dialog to attach to.
    */
   ActionCheckListener(final AlertEditorDialog dialog)
   {
      this.dialog = dialog;
   }


   public final void itemStateChanged(final ItemEvent e)
   {
      // Deferred with invokeLater so handling runs after the current item event dispatch has
      // finished.
      SwingUtilities.invokeLater(new ItemStateRunnable(this, e));
   }
}
