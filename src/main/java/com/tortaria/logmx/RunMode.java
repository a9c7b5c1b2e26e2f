package com.tortaria.logmx;

/**
 * Main run mode.
 */
public enum RunMode {
  
  /**
   * Derived once in LogMXApp from --console and --monitor; never changes afterwards.
   */
  GUI,
  CONSOLE_EXPORT,
  CONSOLE_MONITOR
  
}
