/*
 * Searches the entries now shown in the current tab for the typed text in the checked fields, then
 * either steps through the matches or copies the matching entries into a new tab. Each search is a
 * SearchNavigator stored on the tab. searchKey holds the text, options, fields and tab index the
 * search was built with, and a new search is built only when that key changes or the tab's search
 * is gone or empty. FindState steps and selects the match rows, and listAll runs the main window's
 * load steps to fill the new tab.
 */
package unnamed;

import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.mgr.ParsingProgress;
import com.tortaria.logmx.mgr.managers.SearchManager;
import com.tortaria.logmx.util.ErrorDialogs;
import com.tortaria.logmx.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Find dialog: finds a text in chosen fields of the entries of the current tab, steps through
 * the matches, or lists all matching entries in a new "search:" tab.
 */
public final class FindDialog extends JDialog implements ActionListener {

    /**
     * Set by the constructor, so it holds the latest dialog built; getInstance returns null until
     * then.
     */
    private static FindDialog instance = null;

    private final MainWindow owner;
    private final JTextField textField = new JTextField(25);
    private final JCheckBox caseBox = new JCheckBox("Match case");
    private final JCheckBox wrapBox = new JCheckBox("Wrap around", true);
    private final JCheckBox regexBox = new JCheckBox("Regular expression");
    private final Map<ExportColumn, JCheckBox> targets = new LinkedHashMap<ExportColumn, JCheckBox>();
    private final JButton nextButton = new JButton("Find next");
    private final JButton prevButton = new JButton("Find previous");
    private final JButton listButton = new JButton("List all in a new tab");
    /** Text, options and tab of the search held by that tab. */
    private String searchKey = null;

    public FindDialog(MainWindow owner) {
        // The dialog is not modal, so the user can keep working in the window between finds.
        super(owner, "Find", false);
        this.owner = owner;
        instance = this;
        JPanel fields = new JPanel(new GridLayout(0, 3));
        fields.setBorder(BorderFactory.createTitledBorder("Look in"));
        for (ExportColumn c : new ExportColumn[] {ExportColumns.MESSAGE, ExportColumns.EMITTER,
            ExportColumns.THREAD, ExportColumns.LEVEL, ExportColumns.DATE}) {
            // Only Message starts checked. The map keeps insertion order, and both key() and the
            // scope text in listAll rely on it.
            JCheckBox box = new JCheckBox(c.getName(), c == ExportColumns.MESSAGE);
            targets.put(c, box);
            fields.add(box);
        }
        JPanel options = new JPanel(new FlowLayout(FlowLayout.LEFT));
        options.add(caseBox);
        options.add(wrapBox);
        options.add(regexBox);
        JPanel top = new JPanel(new BorderLayout(4, 4));
        top.add(new JLabel("Find: "), BorderLayout.WEST);
        top.add(textField, BorderLayout.CENTER);
        JPanel center = new JPanel(new BorderLayout());
        center.add(fields, BorderLayout.NORTH);
        center.add(options, BorderLayout.SOUTH);
        JButton close = new JButton("Close");
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (JButton b : new JButton[] {nextButton, prevButton, listButton, close}) {
            b.addActionListener(this);
            buttons.add(b);
        }
        textField.addActionListener(this);
        JPanel content = new JPanel(new BorderLayout(6, 6));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(top, BorderLayout.NORTH);
        content.add(center, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        // Enter anywhere in the dialog presses Find next; Enter in the text field also reaches
        // actionPerformed through its own listener.
        getRootPane().setDefaultButton(nextButton);
        Commands.bindEscapeAction(getRootPane(), new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        pack();
        Commands.centerOnOwner(this, owner);
    }

    /** The find dialog, or null if it was never opened. */
    public static FindDialog getInstance() {
        return instance;
    }

    public void open() {
        // tabChanged is false, so reopening the dialog keeps the previous search for stepping.
        update(owner.getCurrentTab(), false);
        setVisible(true);
        textField.requestFocusInWindow();
        // The old text is selected so that typing replaces it.
        textField.selectAll();
    }

    /** The tab shown changed: the buttons follow its state. */
    public void update(LogTab tab, boolean tabChanged) {
        // Finding needs a usable file and no running load; otherwise all three find buttons are
        // disabled.
        boolean usable = owner.hasUsableFile() && !owner.isLoading();
        nextButton.setEnabled(usable);
        prevButton.setEnabled(usable);
        listButton.setEnabled(usable);
        if (tabChanged) {
            // On a tab change the key is forgotten, so the next Find builds a new search.
            searchKey = null;
        }
    }

    public void reset() {
        textField.setText("");
        searchKey = null;
    }

    /** Sets the search of the current tab; null forgets it. */
    public void setSearch(SearchNavigator search) {
        owner.getCurrentTab().searchState = search;
        // Forgetting the key together with the search makes the next Find build a new one even
        // when the options are unchanged.
        if (search == null) {
            searchKey = null;
        }
    }

    /** A search of the entries shown, with the text and options of the dialog; null if none. */
    private SearchNavigator newSearch() {
        List<SearchTarget> fields = new ArrayList<SearchTarget>();
        for (Map.Entry<ExportColumn, JCheckBox> e : targets.entrySet()) {
            if (e.getValue().isSelected()) {
                fields.add(e.getKey());
            }
        }
        // An empty text or no checked field gives no search and shows no message.
        if (textField.getText().isEmpty() || fields.isEmpty()) {
            return null;
        }
        try {
            // The visible entries are copied into a new list, so the search walks a fixed snapshot
            // of them.
            return new SearchNavigator(textField.getText(), new ArrayList<LogEntry>(owner.getVisibleEntries()),
                fields, caseBox.isSelected(), wrapBox.isSelected(), regexBox.isSelected());
        } catch (EvaluationException e) {
            // An EvaluationException shows the license error; any other exception is shown with
            // its formatted text.
            StringUtils.showLicenseError();
        } catch (Exception e) {
            ErrorDialogs.showError(StringUtils.formatException(e), this);
        }
        return null;
    }

    private String key() {
        // Example: text "err", Match case off, Wrap around on, Regular expression off, only
        // Message checked and tab index 2 give "errfalsetruefalsetruefalsefalsefalsefalse2". Any
        // change of text, option, field or tab gives a different key.
        StringBuilder sb = new StringBuilder(textField.getText());
        sb.append(caseBox.isSelected()).append(wrapBox.isSelected()).append(regexBox.isSelected());
        for (JCheckBox box : targets.values()) {
            sb.append(box.isSelected());
        }
        return sb.append(owner.getCurrentTab().getIndex()).toString();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == listButton) {
            listAll();
        } else if (source == nextButton || source == prevButton || source == textField) {
            LogTab tab = owner.getCurrentTab();
            // a reload empties the search of the tab: it is made again
            if (tab.searchState == null || tab.searchState.getMatches().isEmpty() || !key().equals(searchKey)) {
                SearchNavigator search = newSearch();
                if (search == null) {
                    return;
                }
                setSearch(search);
                // The key is stored before the matches are checked, and a search with no matches
                // stays on the tab; the next press builds again because its match list is empty.
                searchKey = key();
                if (search.getMatches().isEmpty()) {
                    ErrorDialogs.showInfo("No entry matches \"" + textField.getText() + "\".", this);
                    return;
                }
                // The first press of a new search shows its current match without stepping, so
                // that match is not skipped.
                FindState.getInstance().show(owner, search.getCurrent());
            } else {
                // Enter in the text field counts as forward; only Find previous steps back.
                FindState.getInstance().find(owner, source != prevButton);
            }
        } else {
            // Any other source here is the Close button.
            setVisible(false);
        }
    }

    /** Opens a "search:" tab of the matching entries. */
    private void listAll() {
        SearchNavigator search = newSearch();
        if (search == null) {
            return;
        }
        // The set drops an entry that matched more than once and keeps the order of first match.
        LinkedHashSet<LogEntry> found = new LinkedHashSet<LogEntry>();
        StringBuilder scope = new StringBuilder();
        for (SearchMatch m : search.getMatches()) {
            found.add(m.getEntry());
        }
        for (Map.Entry<ExportColumn, JCheckBox> t : targets.entrySet()) {
            if (t.getValue().isSelected()) {
                // Joins the checked field names with commas, for example "Message, Thread".
                scope.append(scope.length() > 0 ? ", " : "").append(t.getKey().getName());
            }
        }
        LogTab source = owner.getCurrentTab();
        // The new tab keeps the source file name and the source tab's parser, but its entries are
        // only the matches.
        LogTab tab = owner.openTab(source.fileName, SourceType.TYPE_SEARCH_RESULT);
        tab.manager = new SearchManager(textField.getText(), scope.toString(), source.fileName);
        tab.parser = source.parser;
        tab.entries = new ArrayList<LogEntry>(found);
        LoadOptions options = LoadOptions.getDefault();
        // A progress of one step, since the entries are already at hand.
        owner.setLoadProgress(new ParsingProgress(1));
        try {
            // beginLoad and finishLoad run in turn. Any failure is shown for the new tab, and
            // endLoad runs in every case, so the load state always ends.
            owner.beginLoad("search", tab, options);
            owner.finishLoad(tab, options);
        } catch (Throwable t) {
            owner.showLoadError(t, tab);
        } finally {
            owner.endLoad(tab);
        }
        // The buttons are recomputed once the load has ended.
        update(tab, false);
    }
}
