package com.tortaria.logmx.business;

/**
 * A LogMX licence: its owner and its date.
 */
public final class License {

    private final String owner;
    private final String date;

    public License(String owner, String date) {
        this.owner = owner;
        this.date = date;
    }

    public String getOwner() {
        return owner;
    }

    public String getDate() {
        return date;
    }
}
