/*
 * Named action that closes its WindowsExplorerDialog.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class WindowsExplorerCloseAction extends AbstractAction
{
   private WindowsExplorerDialog owner = null;

   WindowsExplorerCloseAction(final WindowsExplorerDialog owner, final String name)
   {
      super(name);
      this.owner = owner;
   }


   public final void actionPerformed(final ActionEvent e)
   {
      // Disposes the dialog directly, with no confirmation step.
      this.owner.dispose();
   }
}
