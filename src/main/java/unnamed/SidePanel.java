/*
 * Label whose text is an HTML block with a bold heading and one line per level from
 * LogLevels.getLevels, each giving that level's count; reset blanks the text.
 */
package unnamed;

import com.tortaria.logmx.business.LogLevel;
import com.tortaria.logmx.business.LogLevels;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * Panel beside the table of a tab: the number of entries of each level.
 */
public final class SidePanel extends JLabel {

    public SidePanel(MainWindow owner) {
        setVerticalAlignment(TOP);
        setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
        setPreferredSize(new Dimension(130, 100));
    }

    public void reset() {
        setText("");
    }

    public void showStatistics(FileStatistics stats) {
        StringBuilder sb = new StringBuilder("<HTML><B>Entries by level</B><BR>");
        for (LogLevel level : LogLevels.getLevels()) {
            // Each count is looked up by level.index, so each line shows the statistics count
            // stored at that level's index.
            sb.append(level.name).append(": ").append(stats.getCount(level.index)).append("<BR>");
        }
        setText(sb.append("</HTML>").toString());
    }
}
