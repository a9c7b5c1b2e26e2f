/*
 * Shows every known level except the first in a table, with its gravity and colour, and edits
 * working copies of those values. The gravities and colors arrays are filled from the levels at
 * construction. The table model reads and writes them with table row r mapped to level r + 1, and
 * apply writes them back; until apply the levels themselves are unchanged.
 */
package unnamed;

import com.tortaria.logmx.business.LogLevel;
import com.tortaria.logmx.business.LogLevels;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Options page "Levels": the known levels, with their gravity (the rank of the "is at least"
 * and "is at most" rules) and their colour; a double click on a colour changes it.
 */
final class LevelsPanel extends OptionsTab {

    private static final String[] COLUMNS = {"Level", "Gravity", "Colour"};

    private final List<LogLevel> levels = LogLevels.getLevels();
    /**
     * Indexed like levels; slot 0 is filled but never shown or applied.
     */
    private final int[] gravities = new int[levels.size()];
    private final Color[] colors = new Color[levels.size()];

    private final AbstractTableModel model = new AbstractTableModel() {
        @Override
        public int getRowCount() {
            // One row fewer than there are levels, since level 0 is left out: six levels give five
            // rows.
            return levels.size() - 1;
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
        public Class<?> getColumnClass(int column) {
            // The Integer class makes the table use its number editor for gravity.
            return column == 1 ? Integer.class : Object.class;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // Only gravity is edited in the table; colours change through the double-click
            // handler.
            return column == 1;
        }

        @Override
        public Object getValueAt(int row, int column) {
            int i = row + 1;
            return column == 0 ? levels.get(i).name : column == 1 ? (Object)gravities[i] : colors[i];
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            // Only column 1 is editable, so the value is always a gravity.
            gravities[row + 1] = (Integer)value;
            modified = true;
        }
    };

    LevelsPanel(OptionsDialog owner) {
        super(owner);
        for (int i = 0; i < levels.size(); i++) {
            gravities[i] = levels.get(i).gravity;
            colors[i] = levels.get(i).color;
        }
    }

    @Override
    public void buildUi() {
        final JTable table = new JTable(model);
        table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable t, Object value, boolean selected,
                                                           boolean focus, int row, int column) {
                // The colour cell has no text, and its background is the colour itself; the level
                // name is drawn in the level's colour.
                super.getTableCellRendererComponent(t, column == 2 ? "" : value, selected, focus, row, column);
                setBackground(column == 2 ? (Color)value : selected ? t.getSelectionBackground() : t.getBackground());
                setForeground(column == 0 ? colors[row + 1] : t.getForeground());
                return this;
            }
        });
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int row = table.rowAtPoint(e.getPoint());
                // Acts only on a double click on a row of the colour column.
                if (e.getClickCount() == 2 && row >= 0 && table.columnAtPoint(e.getPoint()) == 2) {
                    Color c = JColorChooser.showDialog(LevelsPanel.this, "Colour of " + levels.get(row + 1).name,
                        colors[row + 1]);
                    // Cancelling the chooser returns null and keeps the old colour.
                    if (c != null) {
                        colors[row + 1] = c;
                        modified = true;
                        // Repaints just that row, so both the colour cell and the name show the
                        // new colour.
                        model.fireTableRowsUpdated(row, row);
                    }
                }
            }
        });
        setLayout(new BorderLayout(2, 2));
        add(new JLabel("Known levels (double-click a colour to change it):"), BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    @Override
    public void apply() {
        // Starts at 1 to match the table rows, so level 0 keeps its values.
        for (int i = 1; i < levels.size(); i++) {
            levels.get(i).gravity = gravities[i];
            levels.get(i).color = colors[i];
        }
    }
}
