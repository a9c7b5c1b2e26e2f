package com.tortaria.logmx.util;

import com.tortaria.logmx.business.License;

/**
 * The licence of this copy of LogMX. This build is an evaluation version: it has none.
 */
public final class LicenseUtils {

    private LicenseUtils() {
    }

    /** The licence, or null for the evaluation version. */
    public static License getLicense() {
        return null;
    }

    /** One-line description of a licence. */
    public static String getLicenseInfo(License license) {
        return (license == null) ? "Evaluation" : "Licensed";
    }
}
