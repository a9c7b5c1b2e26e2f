package com.tortaria.logmx.business;

/**
 * Tells a parser provider which of its parsers read an entry.
 */
public interface ParserSpec {

    /** Index of the input the entry comes from. */
    int getFileId();
}
