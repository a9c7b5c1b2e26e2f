package com.tortaria.logmx.business;

/**
 * How much of a file header is read to detect its encoding.
 */
public enum HeaderSize {
    BOM_ONLY,
    FIRST_1_MB,
    FIRST_10_MB;
}
