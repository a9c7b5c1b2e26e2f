/*
 * Label that wraps any text in HTML with no-wrap styling and also uses that wrapped text as its
 * tooltip.
 */
package unnamed;

import javax.swing.JLabel;

final class HtmlLabel extends JLabel {

    HtmlLabel(MainWindow owner) {
    }

    @Override
    public final void setText(String text) {
        text = "<HTML><DIV style=\"white-space: nowrap;\">" + text + "</DIV></HTML>";
        super.setText(text);

        super.setToolTipText(text);
    }
}
