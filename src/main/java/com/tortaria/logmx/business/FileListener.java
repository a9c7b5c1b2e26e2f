package com.tortaria.logmx.business;

/**
 * Listener of a file tab. No listener is registered yet.
 */
public interface FileListener {
}
