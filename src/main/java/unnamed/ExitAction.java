package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ExitAction extends AbstractAction {

    private MainWindow owner;

    ExitAction(MainWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // Exiting is handled entirely by the owner, as the Quit command does.
        owner.saveSettingsAndExit();
    }
}
