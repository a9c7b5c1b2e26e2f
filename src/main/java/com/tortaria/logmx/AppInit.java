package com.tortaria.logmx;

import com.tortaria.logmx.mgr.LogFileManagerRegistry;
import com.tortaria.logmx.util.ErrorDialogs;

import javax.swing.UIManager;

/**
 * Start-up steps that need the settings.
 */
final class AppInit {

  private AppInit() {
  }

  /**
   * Before the environment check: the look and feel.
   */
  static void preInit() {
    try {
      UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
    } catch (final Exception l_e) {
      System.err.println("Unable to set the look and feel: " + l_e);
    }
  }

  /**
   * After the environment check: in the window, the managers are loaded at once so that their
   * errors show at start; console modes load them once their messages go to the console.
   */
  static void postInit() {
    if (!LogMXApp.getInstance().isConsoleMode()) {
      LogFileManagerRegistry.getInstance();
    }
  }

  /**
   * Console modes: messages are printed instead of shown.
   */
  static void initConsole() {
    ErrorDialogs.setConsoleMode(true);
  }

}
