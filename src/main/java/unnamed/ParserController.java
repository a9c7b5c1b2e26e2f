package unnamed;

import com.tortaria.logmx.util.ErrorDialogs;
import com.tortaria.logmx.util.LocaleItem;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Controller of the parser editor, the modal dialog of the Parsers page editing one parser: its
 * name, its type, and the form (a LocalePanel) of that type.
 */
public final class ParserController {

    /** Names of the parser types, by type number (BaseItem.getType). */
    static final String[] TYPE_NAMES = {"Java class", "Simple parser", "Log4j pattern"};

    private static LocaleItem[] localeItems = null;

    private final JDialog dialog;
    private final JTextField nameField = new JTextField(30);
    private final JComboBox<String> typeCombo = new JComboBox<String>(TYPE_NAMES);
    /** The form of each type, by type number; the simple parser type has none. */
    private final LocalePanel[] panels = new LocalePanel[TYPE_NAMES.length];
    private final JPanel cards = new JPanel(new CardLayout());
    private final JButton okButton = new JButton("OK");
    private int type = 2;
    private BaseItem[] result = null;

    ParserController(Window owner) {
        dialog = new JDialog(owner, "Parser", JDialog.DEFAULT_MODALITY_TYPE);
        panels[0] = new JavaParserPanel(this);
        panels[2] = new Log4jParserPanel(this);
        for (int t = 0; t < panels.length; t++) {
            if (panels[t] != null) {
                cards.add(panels[t], TYPE_NAMES[t]);
            }
        }
        typeCombo.setSelectedIndex(type);
        ((CardLayout)cards.getLayout()).show(cards, TYPE_NAMES[type]);
        typeCombo.addActionListener(e -> selectType(typeCombo.getSelectedIndex()));
        nameField.getDocument().addDocumentListener(Cursors.createDocumentListener(this::fireOptionsChanged));
        okButton.addActionListener(e -> confirm());
        AbstractAction cancel = new AbstractAction("Cancel") {
            @Override
            public void actionPerformed(ActionEvent e) {
                dialog.dispose();
            }
        };
        JPanel top = new JPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(2, 2, 2, 2);
        Commands.layoutGrid(top, new Component[][] {
            {new JLabel("Name:"), nameField},
            {new JLabel("Type:"), typeCombo}}, 1, gbc);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(new JButton(cancel));
        JPanel content = new JPanel(new BorderLayout(4, 4));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(top, BorderLayout.NORTH);
        content.add(cards, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        dialog.setContentPane(content);
        dialog.getRootPane().setDefaultButton(okButton);
        Commands.bindEscapeAction(dialog.getRootPane(), cancel);
        dialog.pack();
        Commands.centerOnOwner(dialog, owner);
    }

    /**
     * Shows the editor, modal, on the event thread.
     *
     * @param item the parser to edit, or null for a new one (left unchanged: the editor makes new items)
     * @return the parsers made, or null if cancelled
     */
    BaseItem[] edit(BaseItem item) {
        if (item != null && panels[item.getType()] == null) {
            refuseSimpleParser();
            return null;
        }
        for (LocalePanel p : panels) {
            if (p != null) {
                p.clearView();
            }
        }
        nameField.setText(item == null ? "" : item.getName());
        typeCombo.setSelectedIndex(item == null ? 2 : item.getType());
        if (item != null) {
            panels[type].setItem(item);
        }
        fireOptionsChanged();
        dialog.setVisible(true);
        return result;
    }

    /** The simple parser type stays behind the evaluation gate, as when settings are read. */
    private void refuseSimpleParser() {
        ErrorDialogs.showMessage("Simple Parsers are not available in this Evaluation Version.", dialog);
    }

    private void selectType(int t) {
        if (panels[t] == null) {
            refuseSimpleParser();
            typeCombo.setSelectedIndex(type);
            return;
        }
        type = t;
        ((CardLayout)cards.getLayout()).show(cards, TYPE_NAMES[t]);
        fireOptionsChanged();
    }

    /** OK: the form's parsers, once a parser could be made from it. */
    private void confirm() {
        BaseItem[] items = panels[type].getItems();
        if (items == null || panels[type].createParser() == null) {
            return;
        }
        for (BaseItem item : items) {
            item.setName(nameField.getText().trim());
        }
        result = items;
        dialog.dispose();
    }

    /** A combo of the locales, telling the panel when another one is chosen. */
    JComboBox<LocaleItem> createLocaleCombo(final LocalePanel panel) {
        if (localeItems == null) {
            List<LocaleItem> items = new ArrayList<LocaleItem>();
            for (Locale l : Locale.getAvailableLocales()) {
                if (!l.getDisplayName().isEmpty()) {
                    items.add(new LocaleItem(l));
                }
            }
            localeItems = items.toArray(new LocaleItem[items.size()]);
            Arrays.sort(localeItems, Comparator.comparing(LocaleItem::toString));
        }
        JComboBox<LocaleItem> combo = new JComboBox<LocaleItem>(localeItems);
        setSelectedLocale(combo, Locale.getDefault());
        combo.addActionListener(e -> panel.optionsChanged());
        return combo;
    }

    /** The locale combo with its label. */
    static JPanel wrapCombo(JComboBox<?> combo) {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        p.add(new JLabel("Locale (of dates):"));
        p.add(combo);
        return p;
    }

    /** Selects that locale, adding it to the combo if it is not listed. */
    static void setSelectedLocale(JComboBox<LocaleItem> combo, Locale l) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (combo.getItemAt(i).locale.equals(l)) {
                combo.setSelectedIndex(i);
                return;
            }
        }
        LocaleItem item = new LocaleItem(l);
        combo.addItem(item);
        combo.setSelectedItem(item);
    }

    /** The form changed: OK is enabled once it names a complete parser. */
    void fireOptionsChanged() {
        okButton.setEnabled(!nameField.getText().trim().isEmpty() && panels[type].getItems() != null);
    }
}
