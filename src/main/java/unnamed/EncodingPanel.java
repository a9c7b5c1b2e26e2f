/*
 * Options page whose three grouped radio buttons choose how file encodings are found: the system
 * default, the charset named in the first combo, or detection using the header size from the
 * second combo. A font settings panel sits below them. buildUi loads the widgets from
 * AppSettings.encodingSettings. apply writes a new EncodingSettings and AppSettings.logFont. apply
 * needs buildUi to have run first, because fontPanel is created there.
 */
package unnamed;

import com.tortaria.logmx.AppSettings;
import com.tortaria.logmx.business.EncodingMode;
import com.tortaria.logmx.business.EncodingSettings;
import com.tortaria.logmx.business.HeaderSize;
import com.tortaria.logmx.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.nio.charset.Charset;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Options page "Encoding": how the encoding of the files is chosen, and the font of the views.
 */
final class EncodingPanel extends OptionsTab {

    /**
     * The label shows the default charset's name as it is when the page is built.
     */
    private final JRadioButton systemButton = new JRadioButton("System default ("
        + StringUtils.defaultCharset().name() + ")");
    private final JRadioButton specificButton = new JRadioButton("Encoding:");
    private final JRadioButton detectButton = new JRadioButton("Detect it from:");
    /**
     * Lists the name of each charset the running Java platform offers, in the sorted order of
     * Charset.availableCharsets.
     */
    private final JComboBox<String> encodingCombo =
        new JComboBox<String>(Charset.availableCharsets().keySet().toArray(new String[0]));
    private final JComboBox<HeaderSize> headerCombo = new JComboBox<HeaderSize>(HeaderSize.values());
    private FontSettingsPanel fontPanel;

    EncodingPanel(OptionsDialog owner) {
        super(owner);
    }

    @Override
    public void buildUi() {
        ButtonGroup group = new ButtonGroup();
        group.add(systemButton);
        group.add(specificButton);
        group.add(detectButton);
        // Any mode other than SPECIFIC_ENCODING or AUTO_DETECT selects the system default button.
        EncodingSettings es = AppSettings.encodingSettings;
        (es.mode == EncodingMode.SPECIFIC_ENCODING ? specificButton
            : es.mode == EncodingMode.AUTO_DETECT ? detectButton : systemButton).setSelected(true);
        // With no stored encoding, the combo starts on the default charset's name.
        encodingCombo.setSelectedItem(es.encoding == null ? StringUtils.defaultCharset().name() : es.encoding);
        headerCombo.setSelectedItem(es.headerSize);
        JPanel encodingPanel = new JPanel();
        encodingPanel.setBorder(BorderFactory.createTitledBorder("Encoding of the files"));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        // Rows: the system button alone, then each of the other two buttons beside the combo it
        // uses.
        Commands.layoutGrid(encodingPanel, new Component[][] {
            {systemButton, null},
            {specificButton, encodingCombo},
            {detectButton, headerCombo}}, -1, gbc);
        fontPanel = new FontSettingsPanel();
        setLayout(new BorderLayout(4, 4));
        add(encodingPanel, BorderLayout.NORTH);
        add(fontPanel, BorderLayout.CENTER);
    }

    /** The page is always written back: it holds no list to compare. */
    @Override
    public boolean isModified() {
        return true;
    }

    @Override
    public void apply() {
        // The system default is chosen when neither of the other two buttons is selected.
        EncodingMode mode = specificButton.isSelected() ? EncodingMode.SPECIFIC_ENCODING
            : detectButton.isSelected() ? EncodingMode.AUTO_DETECT : EncodingMode.SYSTEM_DEFAULT;
        // Both combos are saved whatever the mode, so the choice in an unused combo survives a
        // later switch of mode.
        AppSettings.encodingSettings = new EncodingSettings(mode, (String)encodingCombo.getSelectedItem(),
            (HeaderSize)headerCombo.getSelectedItem());
        AppSettings.logFont = fontPanel.getSelectedFont();
    }
}
