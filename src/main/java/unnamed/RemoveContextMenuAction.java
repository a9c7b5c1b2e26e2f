package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Remove button of its WindowsExplorerDialog: runs the context menu setup in remove mode.
 */
final class RemoveContextMenuAction extends AbstractAction
{
   private WindowsExplorerDialog owner = null;

   RemoveContextMenuAction(final WindowsExplorerDialog owner)
   {
      super();
      this.owner = owner;
   }


   public final void actionPerformed(final ActionEvent e)
   {
      // Runs the setup of the owner in remove mode (install = false).
      WindowsExplorerDialog.runContextMenuSetup(owner, false);
   }
}
