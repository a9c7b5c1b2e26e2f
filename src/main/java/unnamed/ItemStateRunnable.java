package unnamed;

import java.awt.event.ItemEvent;

final class ItemStateRunnable implements Runnable
{
   /** The source listener object. */
   private ActionCheckListener owner = null;

   /** The item event to handle. */
   private ItemEvent event = null;

   /**
    * Constructor.
    *
    * @param owner The listener that received the event.
    * @param event The item event to process.
    */
   ItemStateRunnable(final ActionCheckListener owner, final ItemEvent event)
   {
      this.owner = owner;
      this.event = event;
   }


   /**
    * Refreshes OK first; onItemChanged may then open an editor and untick the box, which queues
    * another run.
    */
   public final void run()
   {
      // Update OK button
      this.owner.dialog.updateOkState();

      // Item-specific actions
      this.owner.dialog.onItemChanged(event.getSource());
   }
}
