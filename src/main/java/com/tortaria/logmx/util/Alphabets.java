package com.tortaria.logmx.util;

/**
 * Sample texts of the alphabets whose display is checked with the log font. Index 0 is Latin,
 * then Greek, Russian, Chinese, Japanese, Korean, Hebrew and Arabic.
 */
public final class Alphabets {

    public static final String[] names = {
        "Latin", "Greek", "Russian", "Chinese", "Japanese", "Korean", "Hebrew", "Arabic"
    };

    public static final String[] samples = {
        "abcdefghijklmnopqrstuvwxyz",
        "\u03b1\u03b2\u03b3\u03b4\u03b5\u03b6\u03b7\u03b8",
        "\u0430\u0431\u0432\u0433\u0434\u0435\u0436\u0437",
        "\u65e5\u5fd7\u6587\u4ef6",
        "\u3042\u3044\u3046\u3048\u304a\u30ab\u30ad",
        "\ud55c\uad6d\uc5b4",
        "\u05d0\u05d1\u05d2\u05d3\u05d4",
        "\u0627\u0628\u062a\u062b\u062c"
    };

    private Alphabets() {
    }
}
