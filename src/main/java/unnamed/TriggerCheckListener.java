/*
 * Greys out the trigger panel while 'Trigger alert on any entry' is ticked.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class TriggerCheckListener implements ItemListener
{
   private AlertEditorDialog dialog = null;

   TriggerCheckListener(final AlertEditorDialog dialog)
   {
      this.dialog = dialog;
   }


   public final void itemStateChanged(final ItemEvent e)
   {
      // Reads the box itself, not the event, so the panel's enabled state is always the box's
      // inverse.
      this.dialog.triggerPanel.setEnabled(!this.dialog.anyEntryCheck.isSelected());
   }
}
