/*
 * Opens a URL in the desktop's default browser via java.awt.Desktop through one shared instance,
 * and fails with an exception when browsing is unavailable.
 */
package com.tortaria.logmx.util;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens links with the desktop's browser.
 */
public final class BrowserUtils {

    private static final BrowserUtils instance = new BrowserUtils();

    private BrowserUtils() {
    }

    public static BrowserUtils getInstance() {
        return instance;
    }

    public boolean isSupported() {
        // isDesktopSupported is tested first because getDesktop throws where there is no desktop.
        return Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE);
    }

    public void openUrl(String url) throws Exception {
        if (!isSupported()) {
            throw new Exception("No browser is available on this desktop");
        }
        Desktop.getDesktop().browse(new URI(url));
    }
}
