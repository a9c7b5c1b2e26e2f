package com.tortaria.logmx.business;

/**
 * A LogMX licence. This build is an evaluation version, which never has one.
 */
public final class License {
}
