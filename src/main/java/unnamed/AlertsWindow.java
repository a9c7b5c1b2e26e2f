/*
 * Lists every alert record held by AlertLog in a single-selection table and shows the chosen
 * record's entry and details in a read-only area below. getInstance builds one window lazily, and
 * Close only hides it, so the frame and its AlertLog listener stay alive. Each AlertLog change
 * calls refresh, which swaps in the log's current list and announces only the new rows. A
 * selection change calls showDetails, which reads the same list by row.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * The alerts window: the alerts triggered since the start (AlertLog), newest last; the selected
 * one's entry and failure details are shown below.
 */
public final class AlertsWindow extends JFrame {

    /**
     * The order must match the cases of getValueAt; index 4, Status, is handled by its default
     * branch.
     */
    private static final String[] COLUMNS = {"Time", "Alert", "File", "Entry", "Status"};
    /**
     * Built on the first getInstance call and never reset.
     */
    private static AlertsWindow instance = null;

    /**
     * refresh replaces the whole list with the one AlertLog returns; the model and showDetails
     * read the current list through this field.
     */
    private List<AlertLog.Record> records = new ArrayList<AlertLog.Record>();
    private final RecordModel model = new RecordModel();
    private final JTable table = new JTable(model);
    private final JTextArea detailsArea = new JTextArea(5, 40);

    /** The records shown in the table. */
    private final class RecordModel extends AbstractTableModel {
        private final SimpleDateFormat timeFormat = new SimpleDateFormat(AlertLog.TIME_PATTERN);

        @Override
        public int getRowCount() {
            return records.size();
        }

        @Override
        public int getColumnCount() {
            return COLUMNS.length;
        }

        @Override
        public String getColumnName(int column) {
            return COLUMNS[column];
        }

        @Override
        public Object getValueAt(int row, int column) {
            AlertLog.Record r = records.get(row);
            switch (column) {
                case 0:
                    return timeFormat.format(r.time);
                case 1:
                    return r.alert;
                case 2:
                    return r.file;
                case 3:
                    return r.entry;
                default:
                    // Status is stored as an index into AlertLog.STATUS, so a value outside that
                    // array throws here.
                    return AlertLog.STATUS[r.status];
            }
        }
    }

    private AlertsWindow() {
        super("Alerts");
        // usable beside the modal alerts dialog that opens it
        setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getColumnModel().getColumn(0).setPreferredWidth(130);
        table.getColumnModel().getColumn(3).setPreferredWidth(300);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                showDetails();
            }
        });
        detailsArea.setEditable(false);
        AbstractAction closeAction = new AbstractAction("Close") {
            @Override
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        };
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(new JButton(closeAction));
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(table),
            new JScrollPane(detailsArea));
        // The table takes 80% of any extra height when the window grows, and the details area
        // takes the other 20%.
        split.setResizeWeight(0.8);
        JPanel content = new JPanel(new BorderLayout(2, 2));
        content.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        content.add(split, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        // Escape runs the same action as Close, which hides the window.
        Commands.bindEscapeAction(getRootPane(), closeAction);
        // Registered before the first refresh, so a record added between the two still reaches the
        // table.
        AlertLog.getInstance().addListener(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
        refresh();
        setSize(750, 400);
        Commands.centerOnOwner(this, MainWindow.getInstance());
    }

    /** The window, created on first use; call on the event thread. */
    public static AlertsWindow getInstance() {
        if (instance == null) {
            instance = new AlertsWindow();
        }
        return instance;
    }

    /** Shows the records of the alert log; they only grow, so the selection and its details stay. */
    void refresh() {
        // The row count before the swap; rows from this index on are new. For example, with 3
        // shown and 5 now, rows 3 to 4 are reported as inserted, and an equal or smaller count
        // fires nothing.
        int shown = records.size();
        records = AlertLog.getInstance().getRecords();
        if (records.size() > shown) {
            model.fireTableRowsInserted(shown, records.size() - 1);
        }
    }

    private void showDetails() {
        // No row sorter is set, so the view row indexes records directly; -1 means the selection
        // was cleared, and the area is emptied.
        int row = table.getSelectedRow();
        AlertLog.Record r = row < 0 ? null : records.get(row);
        // Shows the entry, then a blank line and the details when the record has any.
        detailsArea.setText(r == null ? "" : r.entry + (r.details == null ? "" : "\n\n" + r.details));
        // Scrolls a long text back to its top instead of leaving the caret where setText put it.
        detailsArea.setCaretPosition(0);
    }
}
