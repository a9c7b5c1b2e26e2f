package com.tortaria.logmx.mgr;

/**
 * Versions of the manager specification; a manager must comply with the current one.
 */
public enum ManagerSpecVersion {
    V2_0("2.0");

    public static final ManagerSpecVersion CURRENT = V2_0;

    private final String version;

    private ManagerSpecVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return version;
    }
}
