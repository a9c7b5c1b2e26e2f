package com.tortaria.logmx.util;

import java.util.Locale;

/**
 * A locale as an item of a locale combo box: it shows the locale's display name.
 */
public final class LocaleItem {

    public final Locale locale;

    public LocaleItem(Locale locale) {
        this.locale = locale;
    }

    @Override
    public String toString() {
        return locale.getDisplayName();
    }
}
