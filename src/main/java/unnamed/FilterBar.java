/*
 * Builds a list of filter rules from the editor row and, outside alert mode, copies them into the
 * current tab's filter settings. The constructor lays out the editor, the rule list and a
 * description line, and sends every button and Enter in the value field to actionPerformed. reset
 * fills the field combo and adds the user fields of the tab that holds this bar. The list model is
 * the only store of rules until apply copies it into the tab, and the description is rebuilt from
 * it after each action.
 */
package unnamed;

import com.tortaria.logmx.business.FilterRule;
import com.tortaria.logmx.util.ErrorDialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Editor of filter rules: a field, an operator and a value, joined to the rule before by AND or
 * OR. On a tab it is the filtering bar, whose rules keep only the matching entries; on a Date
 * field, "is at least" and "is at most" take a date (yyyy-MM-dd HH:mm:ss) and keep the entries
 * from or until it.
 */
public class FilterBar extends JPanel implements ActionListener {

    /**
     * Used both to parse date values in buildRule and in the hint shown when parsing fails.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private final JComboBox<ExportColumn> fieldCombo = new JComboBox<ExportColumn>();
    private final JComboBox<String> operatorCombo = new JComboBox<String>(FilterRule.OPERATORS);
    final JTextField valueField = new JTextField(10);
    private final JComboBox<String> joinCombo = new JComboBox<String>(new String[] {"AND", "OR"});
    private final DefaultListModel<FilterRule> rules = new DefaultListModel<FilterRule>();
    private final JList<FilterRule> rulesList = new JList<FilterRule>(rules);
    private final JLabel description = new JLabel(" ");
    private final JButton addButton = new JButton("Add");
    private final JButton removeButton = new JButton("Remove");
    private final JButton applyButton = new JButton("Apply");
    private final JButton clearButton = new JButton("Clear");

    /**
     * @param alertMode the rules are the trigger of an alert, not the filter of a tab
     */
    public FilterBar(boolean alertMode) {
        super(new BorderLayout(4, 2));
        setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        JPanel editor = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
        editor.add(joinCombo);
        editor.add(fieldCombo);
        editor.add(operatorCombo);
        editor.add(valueField);
        editor.add(addButton);
        editor.add(removeButton);
        // In alert mode Apply and Clear are not added to the editor, so the rules stay in the list
        // model for getRules to read.
        if (!alertMode) {
            editor.add(applyButton);
            editor.add(clearButton);
        }
        for (JButton b : new JButton[] {addButton, removeButton, applyButton, clearButton}) {
            b.addActionListener(this);
        }
        // Enter in the value field is handled like Add.
        valueField.addActionListener(this);
        rulesList.setVisibleRowCount(3);
        rulesList.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public java.awt.Component getListCellRendererComponent(JList<?> list, Object value, int index,
                                                                   boolean selected, boolean focus) {
                FilterRule r = (FilterRule)value;
                // The first rule shows no join word because nothing comes before it; with rules A
                // (AND) then B (OR) the list shows "A..." then "OR B...".
                String text = (index == 0 ? "" : (r.andOperator ? "AND " : "OR ")) + r.getDescription();
                return super.getListCellRendererComponent(list, text, index, selected, focus);
            }
        });
        add(editor, BorderLayout.NORTH);
        add(new JScrollPane(rulesList), BorderLayout.CENTER);
        add(description, BorderLayout.SOUTH);
        reset();
    }

    /** Offers the fields of the entries of the tab of this bar. */
    public void reset() {
        // The combo is emptied first, so calling reset again does not list the fixed fields twice.
        fieldCombo.removeAllItems();
        for (ExportColumn c : new ExportColumn[] {ExportColumns.MESSAGE, ExportColumns.LEVEL,
            ExportColumns.THREAD, ExportColumns.EMITTER, ExportColumns.DATE, ExportColumns.TEXT,
            ExportColumns.MARK}) {
            fieldCombo.addItem(c);
        }
        MainWindow window = MainWindow.getInstance();
        // Before the main window exists no tab is scanned, and only the fixed fields are offered.
        List<LogTab> tabs = (window == null) ? new ArrayList<LogTab>() : window.getNonNullTabs();
        for (LogTab tab : tabs) {
            // Only the tab whose search bar is this one adds its user fields, which are taken from
            // its entries.
            if (tab.searchBar == this) {
                for (String name : LogTable.userFieldNames(tab.entries)) {
                    fieldCombo.addItem(ExportColumn.userField(name));
                }
            }
        }
    }

    /** The tab is closed. */
    public void close() {
        // The rules are dropped without calling apply, so the tab's filter settings are left as
        // they were.
        rules.clear();
        setVisible(false);
    }

    public List<FilterRule> getRules() {
        List<FilterRule> list = new ArrayList<FilterRule>();
        for (int i = 0; i < rules.size(); i++) {
            list.add(rules.get(i));
        }
        return list;
    }

    public void setRules(List<FilterRule> list) {
        rules.clear();
        for (FilterRule r : list) {
            rules.addElement(r);
        }
        // The description follows the new rules, but the tab is filtered again only when apply
        // runs.
        description.setText(EntryFilter.describeFilters(list));
    }

    /** The rule typed in the editor. */
    FilterRule buildRule() throws ParseException {
        ExportColumn field = (ExportColumn)fieldCombo.getSelectedItem();
        int operator = operatorCombo.getSelectedIndex();
        // AND is index 0 of joinCombo, so the join is read from the selected index.
        boolean and = (joinCombo.getSelectedIndex() == 0);
        String value = valueField.getText();
        // Only "is at least" and "is at most" on a Date field parse the value as a date; the first
        // sets a lower bound and the second an upper bound, with the other bound null. Every other
        // case keeps the text as typed.
        if (field.getType() == ExportColumn.DATE
            && (operator == FilterRule.AT_LEAST || operator == FilterRule.AT_MOST)) {
            // Surrounding spaces are trimmed; a value that does not fit the pattern throws
            // ParseException, which actionPerformed reports.
            Date date = new SimpleDateFormat(DATE_FORMAT).parse(value.trim());
            return operator == FilterRule.AT_LEAST
                ? new FilterRule(field, date, null, and) : new FilterRule(field, null, date, and);
        }
        return new FilterRule(field, operator, value, and);
    }

    /** Filters the current tab with the rules. */
    public void apply() {
        MainWindow window = MainWindow.getInstance();
        LogTab tab = window.getCurrentTab();
        // The tab's filter list is changed in place rather than replaced, so any holder of that
        // list sees the new rules.
        List<FilterRule> filters = tab.filterSettings.getFilters();
        filters.clear();
        filters.addAll(getRules());
        // With no rules the tab is marked as needing no filter, so Clear shows all entries again.
        tab.needsFilter = !filters.isEmpty();
        description.setText(EntryFilter.describeFilters(filters));
        window.refreshView(tab, true);
        window.updateStatusText(tab);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == addButton || source == valueField) {
            try {
                rules.addElement(buildRule());
                valueField.setText("");
            } catch (Exception ex) {
                ErrorDialogs.showError("Invalid rule value: " + ex.getMessage()
                    + "\n(dates are written " + DATE_FORMAT + ")", this);
            }
        } else if (source == removeButton) {
            int index = rulesList.getSelectedIndex();
            // With no row selected the index is -1 and nothing is removed.
            if (index >= 0) {
                rules.remove(index);
            }
        } else if (source == clearButton) {
            // Clear empties the list and applies at once, whereas Remove waits for Apply.
            rules.clear();
            apply();
        } else if (source == applyButton) {
            apply();
        }
        // Runs after every action, including a failed Add, so the description always matches the
        // list model.
        description.setText(EntryFilter.describeFilters(getRules()));
    }
}
