package unnamed;

import com.tortaria.logmx.business.LevelRedirection;
import com.tortaria.logmx.util.ErrorDialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal dialog editing one level redirection: the parser it applies to, the level that parser
 * reads (any name) and the known level its entries get instead. OK writes them into the redirection.
 */
final class RedirectionEditDialog extends JDialog {

    private final LevelRedirection redirection;
    private final JComboBox<String> parserCombo = new JComboBox<String>();
    private final JComboBox<String> fromCombo = new JComboBox<String>();
    private final JComboBox<String> toCombo = new JComboBox<String>();
    private boolean confirmed = false;

    RedirectionEditDialog(OptionsDialog owner, LevelRedirection redirection) {
        super(owner, "Level redirection", true);
        this.redirection = redirection;
        RedirectionPanel.fillParserCombos(parserCombo, fromCombo, toCombo);
        fromCombo.setEditable(true);
        select(parserCombo, redirection.parser);
        fromCombo.setSelectedItem(redirection.levelFrom);
        select(toCombo, redirection.levelTo);
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> confirm());
        AbstractAction cancel = new AbstractAction("Cancel") {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        };
        JPanel fields = new JPanel();
        fields.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(2, 2, 2, 2);
        Commands.layoutGrid(fields, new Component[][] {
            {new JLabel("Parser:"), parserCombo},
            {new JLabel("Level read:"), fromCombo},
            {new JLabel("Level given:"), toCombo}}, 1, gbc);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(new JButton(cancel));
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        Commands.bindEscapeAction(getRootPane(), cancel);
        pack();
        Commands.centerOnOwner(this, owner);
    }

    /** Selects that value, adding it if the combo lacks it (a parser since removed). */
    private static void select(JComboBox<String> combo, String value) {
        if (value == null) {
            return;
        }
        combo.setSelectedItem(value);
        if (!value.equals(combo.getSelectedItem())) {
            combo.addItem(value);
            combo.setSelectedItem(value);
        }
    }

    private void confirm() {
        Object from = fromCombo.getEditor().getItem();
        if (from == null || from.toString().trim().isEmpty()) {
            ErrorDialogs.showError("Please give the level read.", this);
            return;
        }
        redirection.parser = (String)parserCombo.getSelectedItem();
        redirection.levelFrom = from.toString().trim();
        redirection.levelTo = (String)toCombo.getSelectedItem();
        confirmed = true;
        dispose();
    }

    /** Shows the dialog and waits; true if OK wrote the redirection. */
    boolean showDialog() {
        setVisible(true);
        return confirmed;
    }
}
