/*
 * Edits a parser given by a Java class name and a locale. Each edit of the name calls
 * optionsChanged. getItems and setItem move the name and locale to and from a single TextParser
 * item. createParser checks the name and builds the class by reflection, and on failure it shows
 * an error and returns null.
 */
package unnamed;

import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.mgr.ParserUtils;
import com.tortaria.logmx.util.ErrorDialogs;
import com.tortaria.logmx.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Form of the parser editor for a parser written in Java (type 0): the name of its class, a
 * subclass of LogFileParser found in the class path.
 */
final class JavaParserPanel extends LocalePanel {

    private final JTextField classField = new JTextField(40);

    JavaParserPanel(ParserController c) {
        super(c);
        // Every insert into or removal from the name field reports a change of options.
        classField.getDocument().addDocumentListener(Cursors.createDocumentListener(new Runnable() {
            @Override
            public void run() {
                optionsChanged();
            }
        }));
        JPanel top = new JPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(2, 2, 2, 2);
        Commands.layoutGrid(top, new Component[][] {
            {new JLabel("Class name:"), classField},
            {null, new JLabel("A subclass of " + LogFileParser.class.getName() + " in the class path")}}, 1, gbc);
        setLayout(new BorderLayout(4, 4));
        add(top, BorderLayout.NORTH);
        add(createPanel(), BorderLayout.SOUTH);
    }

    @Override
    protected BaseItem[] getItems() {
        String name = classField.getText().trim();
        // A blank or whitespace-only name gives null instead of an item.
        return name.isEmpty() ? null : new BaseItem[] {new TextParser(name, getSelectedLocale())};
    }

    @Override
    protected void setItem(BaseItem item) {
        classField.setText(item.getText());
        selectLocale(item.getLocale());
    }

    /** An instance of the class, if it is a parser class. */
    @Override
    protected LogFileParser createParser() {
        String name = classField.getText().trim();
        // Checked before any instance is made, so a name that is not a parser class gets its own
        // message.
        if (!ParserUtils.isParserClass(name)) {
            ErrorDialogs.showError("\"" + name + "\" is not a parser class: a subclass of "
                + LogFileParser.class.getSimpleName() + " found in the class path.", this);
            return null;
        }
        try {
            // Uses the no-argument constructor; any exception while loading or building the class
            // is shown and gives null.
            return (LogFileParser)Class.forName(name).newInstance();
        } catch (Exception e) {
            ErrorDialogs.showError("Unable to create parser " + name + ":\n\n" + StringUtils.formatException(e), this);
            return null;
        }
    }

    @Override
    protected void refreshView() {
    }

    @Override
    protected void clearView() {
        classField.setText("");
        // Clearing the form also resets the locale to the JVM default.
        selectLocale(Locale.getDefault());
    }
}
