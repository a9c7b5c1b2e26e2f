package com.tortaria.logmx.business;

/**
 * How the encoding of a file is chosen.
 */
public enum EncodingMode {
    /** The system default encoding. */
    SYSTEM_DEFAULT,
    /** The encoding named in the settings. */
    SPECIFIC_ENCODING,
    /** Detected from the file header. */
    AUTO_DETECT;
}
