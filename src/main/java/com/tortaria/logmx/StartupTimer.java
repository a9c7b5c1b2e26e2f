package com.tortaria.logmx;

/**
 * Marks the start and the end of the building of the main window; nothing reads a duration, so
 * none is measured.
 */
public final class StartupTimer {

  private StartupTimer() {
  }

  public static void start() {
  }

  public static void stop() {
  }

}
