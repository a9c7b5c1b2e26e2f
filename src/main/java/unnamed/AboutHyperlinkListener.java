/*
 * Opens hyperlinks activated in the About text in the default system browser through BrowserUtils,
 * and reports a failure in an error dialog owned by the About dialog.
 */
package unnamed;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import com.tortaria.logmx.util.BrowserUtils;
import com.tortaria.logmx.util.ErrorDialogs;

final class AboutHyperlinkListener implements HyperlinkListener {
    private AboutDialog dialog;

    AboutHyperlinkListener(AboutDialog dialog)
    {
    	this.dialog = dialog;
    }

    @Override
    public final void hyperlinkUpdate(HyperlinkEvent e) {
        // Hover events (ENTERED and EXITED) are ignored; only a click, which produces ACTIVATED,
        // opens the link.
        if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
            return;
        }
        try {
            BrowserUtils.getInstance().openUrl(e.getURL().toString());
            return;
        } catch (Exception ex) {
            // Any exception thrown by the browser call or by a null URL ends up here instead of
            // propagating to the event thread.
            ErrorDialogs.showError("Unable to open URL [" + e.getURL() + "] with default system browser", this.dialog);
        }
    }
}
