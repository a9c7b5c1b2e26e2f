package com.tortaria.logmx;

/**
 * Measures how long the building of the main window takes.
 */
public final class StartupTimer {

    private static long start = 0;
    private static long elapsed = 0;

    private StartupTimer() {
    }

    public static void start() {
        start = System.currentTimeMillis();
    }

    public static void stop() {
        elapsed = System.currentTimeMillis() - start;
    }

    /** Time between start and stop, in ms. */
    public static long getElapsed() {
        return elapsed;
    }
}
