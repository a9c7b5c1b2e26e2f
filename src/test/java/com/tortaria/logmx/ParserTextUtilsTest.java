/*
 * Round-trip checks for the text encodings of ParserTextUtils. They cover list items encoded
 * without the // and --- sequences, lists holding null and empty values, and locales including one
 * with a variant.
 */
package com.tortaria.logmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

import unnamed.ListItem;

public class ParserTextUtilsTest {

    /**
     * Only toString is overridden, and the round trip must give back exactly that text.
     */
    private static ListItem item(final String text) {
        return new ListItem() {
            @Override
            public String toString() {
                return text;
            }
        };
    }

    @Test
    public void itemsRoundTripWithoutParserConfigSeparators() {
        List<ListItem> items = Arrays.asList(item("d=yyyy-MM-dd HH:mm:ss,SSS"), item("a//b---c///d"), item("50%"));
        String encoded = ParserTextUtils.encodeItems(items);
        // The second item itself holds // and ---, so the encoding has to hide them inside an
        // item, not just join the items.
        assertFalse(encoded.contains("//") || encoded.contains("---"));
        List<String> back = new ArrayList<String>();
        for (String s : ParserTextUtils.splitItems(encoded)) {
            back.add(s);
        }
        assertEquals(Arrays.asList("d=yyyy-MM-dd HH:mm:ss,SSS", "a//b---c///d", "50%"), back);
    }

    @Test
    public void listsKeepNullAndEmptyValues() {
        List<String> values = Arrays.asList("a,b", null, "", "%N");
        assertEquals(values, ParserTextUtils.split(ParserTextUtils.join(values)));
        // A null string splits into an empty list.
        assertEquals(0, ParserTextUtils.split(null).size());
    }

    @Test
    public void localesRoundTrip() {
        for (Locale l : new Locale[] {Locale.US, Locale.FRENCH, new Locale("no", "NO", "NY")}) {
            assertEquals(l, ParserTextUtils.parseLocale(ParserTextUtils.encodeLocale(l)));
        }
        // A null encoding gives back the default locale.
        assertEquals(Locale.getDefault(), ParserTextUtils.parseLocale(null));
    }
}
