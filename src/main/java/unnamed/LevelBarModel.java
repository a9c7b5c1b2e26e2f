package unnamed;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JPanel;

/**
 * Values and colours of a level bar gauge; the panel holding the gauge gives its size.
 */
final class LevelBarModel extends JPanel {

    static final Color barColor1 = new Color(158, 200, 232);
    static final Color barColor2 = new Color(190, 220, 160);
    static final Color lineColor = Color.GRAY;
    static final Color markColor = Color.BLUE;
    static final Color borderColor = Color.WHITE;
    static final Font textFont = new Font("Verdana", Font.PLAIN, 9);

    long value = 0;
    long maximum = 1;
    long total = 1;
    long mark1 = 0;
    long mark2 = 0;
    boolean alarm = false;
    boolean highlight = false;
}
