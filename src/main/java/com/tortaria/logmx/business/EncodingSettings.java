package com.tortaria.logmx.business;

/**
 * How to choose the encoding of a file: system default, a named encoding, or detected from its
 * header. The reader writes the encoding it used back into it.
 */
public final class EncodingSettings {

    public EncodingMode mode;
    public String encoding;
    public HeaderSize headerSize;

    public EncodingSettings(EncodingMode mode, String encoding, HeaderSize headerSize) {
        this.mode = mode;
        this.encoding = encoding;
        this.headerSize = headerSize;
    }

    public EncodingSettings copy() {
        return new EncodingSettings(mode, encoding, headerSize);
    }
}
