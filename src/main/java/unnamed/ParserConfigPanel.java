package unnamed;

import com.tortaria.logmx.AppSettings;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Options page "Parsers": the parsers tried on each file, in order, with buttons to add, edit,
 * delete and move them. It works on copies of AppSettings.parsers.
 */
public final class ParserConfigPanel extends OptionsTab {

    final ParserTable parserTable = new ParserTable(this);
    final JButton upButton = new JButton("Up");
    private final JButton downButton = new JButton("Down");
    private final JButton newButton = new JButton("New...", OptionsDialog.ADD_ICON);
    private final JButton editButton = new JButton("Edit...", OptionsDialog.EDIT_ICON);
    private final JButton deleteButton = new JButton("Delete", OptionsDialog.DELETE_ICON);
    private final JButton refreshButton = new JButton("Reload");

    ParserConfigPanel(OptionsDialog owner) {
        super(owner);
    }

    @Override
    public void buildUi() {
        newButton.addActionListener(new NewParserListener(this));
        editButton.addActionListener(e -> new EditParserThread(this, "LogMX_EditParserModalDialog").start());
        deleteButton.addActionListener(new ParserDeleteListener(this));
        ParserMoveListener move = new ParserMoveListener(this);
        upButton.addActionListener(move);
        downButton.addActionListener(move);
        refreshButton.addActionListener(new ParserRefreshListener(this));
        refreshButton.setToolTipText("Drops the changes of this page: the parsers as saved");
        JPanel buttons = new JPanel(new GridLayout(0, 1, 2, 2));
        for (JButton b : new JButton[] {newButton, editButton, deleteButton, upButton, downButton, refreshButton}) {
            b.setHorizontalAlignment(JButton.LEFT);
            buttons.add(b);
        }
        JPanel east = new JPanel(new BorderLayout());
        east.add(buttons, BorderLayout.NORTH);
        JButton explorerButton = new JButton("Windows Explorer integration...");
        explorerButton.addActionListener(e -> new WindowsExplorerDialog(owner));
        JPanel south = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        south.add(explorerButton);
        setLayout(new BorderLayout(4, 4));
        add(new JLabel("Parsers, tried in this order on each file:"), BorderLayout.NORTH);
        add(new JScrollPane(parserTable), BorderLayout.CENTER);
        add(east, BorderLayout.EAST);
        add(south, BorderLayout.SOUTH);
        refreshParsers();
        updateButtons();
    }

    /**
     * Opens the parser editor (modal, on the event thread) and waits for it; the parser threads
     * call it.
     *
     * @param item the parser to edit, or null for a new one
     * @return the parsers made, or null if cancelled
     */
    BaseItem[] openParserDialog(final BaseItem item) {
        final AtomicReference<BaseItem[]> items = new AtomicReference<BaseItem[]>();
        ParserTable.runOnEdt(() -> items.set(new ParserController(owner).edit(item)));
        return items.get();
    }

    void onParsersChanged() {
        ParserTable.runOnEdt(this::updateButtons);
    }

    /** Back to the parsers of the settings (copies). */
    void refreshParsers() {
        parserTable.getRows().clear();
        for (ParserConfig c : AppSettings.parsers) {
            parserTable.getRows().add((ParserConfig)c.clone());
        }
        parserTable.refresh();
        setModified(false);
    }

    /** Edit, Up and Down act on one selected row, Delete on any; Up and Down stay within the table. */
    void updateButtons() {
        int count = parserTable.getSelectedRowCount();
        int row = parserTable.getSelectedRow();
        editButton.setEnabled(count == 1);
        deleteButton.setEnabled(count > 0);
        upButton.setEnabled(count == 1 && row > 0);
        downButton.setEnabled(count == 1 && row < parserTable.getRowCount() - 1);
    }

    @Override
    public void apply() {
        AppSettings.parsers = new ArrayList<ParserConfig>(parserTable.getRows());
    }
}
