package com.tortaria.logmx.util;

/**
 * Facts about the Windows system LogMX runs on.
 */
public final class WindowsNativeUtils {

    private WindowsNativeUtils() {
    }

    public static boolean is64BitsWindowsOS() {
        return StringUtils.isWindows()
            && (System.getenv("ProgramFiles(x86)") != null
                || System.getProperty("os.arch", "").contains("64"));
    }
}
