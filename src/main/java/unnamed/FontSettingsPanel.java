/*
 * Lets the user choose the face and size of the log view font. The combo lists each installed font
 * plus the current one, all at 20 points, sorted by name and then by style, and draws each name in
 * its own face. getSelectedFont joins the chosen face with the size from the spinner.
 */
package unnamed;

import com.tortaria.logmx.AppSettings;

import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

/**
 * Font of the log views: its face (name and style) and its size.
 */
public final class FontSettingsPanel extends JPanel {

    /** The fonts, at 20 points for their preview. */
    final JComboBox<Font> fontCombo;
    /**
     * Starts at the current size and allows 6 to 72 points in steps of 1.
     */
    private final JSpinner sizeSpinner =
        new JSpinner(new SpinnerNumberModel(AppSettings.logFont.getSize(), 6, 72, 1));

    public FontSettingsPanel() {
        setBorder(BorderFactory.createTitledBorder("Font of the log views"));
        Set<Font> faces = new LinkedHashSet<Font>();
        for (Font f : GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()) {
            // Deriving every font to one size lets the set drop fonts that Font.equals treats as
            // equal, since it compares name, style and size.
            faces.add(f.deriveFont(20f));
        }
        // the current font may be a logical one (such as Monospaced), which is not listed
        faces.add(AppSettings.logFont.deriveFont(20f));
        Font[] fonts = faces.toArray(new Font[faces.size()]);
        // The name comparator decides first; the style comparator only breaks ties.
        final Comparator<Object> byName = new FontNameComparator(this);
        final Comparator<Object> byStyle = new FontStyleComparator(this);
        Arrays.sort(fonts, new Comparator<Font>() {
            @Override
            public int compare(Font a, Font b) {
                int c = byName.compare(a, b);
                return c != 0 ? c : byStyle.compare(a, b);
            }
        });
        fontCombo = new JComboBox<Font>(fonts);
        fontCombo.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index,
                                                          boolean selected, boolean focus) {
                Font f = (Font)value;
                super.getListCellRendererComponent(list, f == null ? "" : f.getFontName(), index, selected, focus);
                if (f != null) {
                    // Each name is drawn in its own face at 14 points, smaller than the stored 20.
                    setFont(f.deriveFont(14f));
                }
                return this;
            }
        });
        Commands.layoutRow(this, new Component[] {new JLabel("Font: "), fontCombo, new JLabel(" Size: "),
            sizeSpinner}, 1, new GridBagConstraints());
        // Queued on the event thread, so it runs after the constructor has returned and the combo
        // exists.
        SwingUtilities.invokeLater(new FontSelectionRunnable(this));
    }

    /** The font chosen, at the size chosen. */
    public Font getSelectedFont() {
        Font f = (Font)fontCombo.getSelectedItem();
        float size = ((Number)sizeSpinner.getValue()).floatValue();
        // The size always comes from the spinner, so the stored 20 is replaced: a chosen face with
        // 12 in the spinner gives a 12-point font. With nothing selected, the current log font is
        // used at that size.
        return (f == null) ? AppSettings.logFont.deriveFont(size) : f.deriveFont(size);
    }
}
