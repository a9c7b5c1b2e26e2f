/*
 * Edits a Log4j pattern parser: the pattern text, plus a name for each conversion that fills a
 * user-defined field. Each edit of the pattern rebuilds the field table through refreshView and
 * then reports the change. refreshView first saves the table's names into the names map, so a name
 * survives while its conversion is briefly removed and retyped. getItems turns the pattern, the
 * non-blank names and the locale into the single stored item, which setItem reads back and
 * createParser parses.
 */
package unnamed;

import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.mgr.parsers.Log4jPatternLogFileParser;
import com.tortaria.logmx.util.ErrorDialogs;
import com.tortaria.logmx.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * Form of the parser editor for a Log4j pattern parser (type 2): the conversion pattern of the
 * lines, and the names of the user-defined fields its other conversions (not %d %p %t %c %m) fill.
 */
final class Log4jParserPanel extends LocalePanel {

    /** Conversions filling the entry's own fields: date, level, thread, emitter and message. */
    private static final String ENTRY_FIELDS = "dptcm";

    private final JTextField patternField = new JTextField(40);
    private final DefaultTableModel fieldModel =
        new DefaultTableModel(new Object[] {"Conversion", "Field name"}, 0) {
            // Only the name column is editable; the conversion column always mirrors the pattern.
            @Override
            public boolean isCellEditable(int row, int column) {
                return column == 1;
            }
        };
    /** Field names given so far, by conversion, kept while the pattern is edited. */
    private final Map<String, Object> names = new HashMap<String, Object>();

    Log4jParserPanel(ParserController c) {
        super(c);
        patternField.getDocument().addDocumentListener(Cursors.createDocumentListener(new Runnable() {
            @Override
            public void run() {
                refreshView();
                optionsChanged();
            }
        }));
        JTable fieldTable = new JTable(fieldModel);
        // Commits a name still being edited when focus leaves the table, so getItems and
        // refreshView read the typed value rather than the old one.
        fieldTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        JScrollPane fields = new JScrollPane(fieldTable);
        fields.setBorder(BorderFactory.createTitledBorder("User-defined fields"));
        fields.setPreferredSize(new Dimension(300, 110));
        JPanel top = new JPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(2, 2, 2, 2);
        Commands.layoutGrid(top, new Component[][] {
            {new JLabel("Pattern:"), patternField},
            {null, new JLabel("Example: %d [%t] %-5p %c - %m%n")}}, 1, gbc);
        setLayout(new BorderLayout(4, 4));
        add(top, BorderLayout.NORTH);
        add(fields, BorderLayout.CENTER);
        add(createPanel(), BorderLayout.SOUTH);
    }

    @Override
    protected BaseItem[] getItems() {
        String pattern = patternField.getText();
        // A blank pattern gives no item; refreshView treats that as a pattern with no conversions.
        if (pattern.trim().isEmpty()) {
            return null;
        }
        List<ListItem> fields = new ArrayList<ListItem>();
        for (int r = 0; r < fieldModel.getRowCount(); r++) {
            String name = String.valueOf(fieldModel.getValueAt(r, 1)).trim();
            // A conversion whose name was cleared is left out of the stored item.
            if (!name.isEmpty()) {
                fields.add(new Log4jPatternField((String)fieldModel.getValueAt(r, 0), name));
            }
        }
        return new BaseItem[] {new NamedItemList(pattern, fields, true, getSelectedLocale())};
    }

    @Override
    protected void setItem(BaseItem item) {
        // Names are recorded before the pattern text is set, so rows rebuilt for the new pattern
        // can take them instead of the defaults.
        NamedItemList list = (NamedItemList)item;
        for (ListItem li : list.getItems()) {
            if (li instanceof Log4jPatternField) {
                names.put(((Log4jPatternField)li).conversion, ((Log4jPatternField)li).fieldName);
            }
        }
        patternField.setText(list.getText());
        selectLocale(list.getLocale());
    }

    private Log4jPatternLogFileParser newParser() {
        // Expects getItems to be non-null, meaning the pattern is not blank.
        return new Log4jPatternLogFileParser((NamedItemList)getItems()[0]);
    }

    /** The parser of the pattern, if it has a conversion. */
    @Override
    protected LogFileParser createParser() {
        try {
            Log4jPatternLogFileParser parser = newParser();
            // A parsed pattern with no conversion at all is refused, and null is returned after
            // the message.
            if (!parser.getConversions().isEmpty()) {
                return parser;
            }
            ErrorDialogs.showError("This pattern has no conversion, such as %m for the message.", this);
        } catch (RuntimeException e) {
            ErrorDialogs.showError("This pattern can't be read:\n\n" + StringUtils.formatException(e), this);
        }
        return null;
    }

    /** One row per user-defined field of the pattern, with the name given to it or its option. */
    @Override
    protected void refreshView() {
        // Rows are saved before clearing because setRowCount(0) would lose names typed for
        // conversions that are still in the pattern.
        for (int r = 0; r < fieldModel.getRowCount(); r++) {
            names.put((String)fieldModel.getValueAt(r, 0), fieldModel.getValueAt(r, 1));
        }
        fieldModel.setRowCount(0);
        List<String> conversions;
        try {
            conversions = (getItems() == null) ? new ArrayList<String>() : newParser().getConversions();
        } catch (RuntimeException e) {
            // While the pattern cannot be parsed, the table stays empty, but the saved names are
            // kept for when it parses again.
            return;
        }
        List<String> listed = new ArrayList<String>();
        for (String conversion : conversions) {
            // Keeps conversions outside dptcm that are not yet listed and whose first character
            // parse knows. For example, "X{user}" passes and gets the default name "user", while
            // "d" is skipped.
            if (ENTRY_FIELDS.indexOf(conversion.charAt(0)) < 0 && !listed.contains(conversion)
                && Log4jPatternField.parse(conversion + "=") != null) {
                listed.add(conversion);
                // A saved name wins even when it is blank, so a cleared name stays cleared.
                Object name = names.containsKey(conversion) ? names.get(conversion)
                    : Log4jPatternField.defaultName(conversion);
                fieldModel.addRow(new Object[] {conversion, name});
            }
        }
    }

    @Override
    protected void clearView() {
        fieldModel.setRowCount(0);
        patternField.setText("");
        // Names are cleared after the text, so nothing a refresh caused by setText put back
        // survives into the next parser.
        names.clear();
        selectLocale(Locale.getDefault());
    }
}
