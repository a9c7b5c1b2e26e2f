package com.tortaria.logmx.business;

/**
 * Makes a parser read a level under another name: entries of level "levelFrom" found by that
 * parser (or by any parser) get level "levelTo".
 */
public final class LevelRedirection {

    public static final String ALL_PARSERS = "<all parsers>";

    public String parser = ALL_PARSERS;
    public String levelFrom = null;
    public String levelTo = null;

    public LevelRedirection() {
    }

    public LevelRedirection(String parser, String levelFrom, String levelTo) {
        this.parser = parser;
        this.levelFrom = levelFrom;
        this.levelTo = levelTo;
    }

    public boolean appliesTo(String parserName, String level) {
        return (ALL_PARSERS.equals(parser) || parser.equals(parserName))
            && levelFrom != null && levelFrom.equalsIgnoreCase(level);
    }
}
