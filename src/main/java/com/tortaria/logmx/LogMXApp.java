package com.tortaria.logmx;

import java.util.List;

import javax.swing.SwingUtilities;

import unnamed.AlertChecker;
import unnamed.ConsoleExporter;
import unnamed.MainWindow;

/**
 * LogMX application (singleton), created from the command line and run 
 * once the environment is initialized.
 */
public final class LogMXApp {

  // LogMXApp instance (singleton)
  private static LogMXApp s_instance = null;
      
  final boolean          consoleMode;
  public  final boolean          verbose;
  
  // Run info
  final RunMode runMode;

  // Parsed command line
  private final CommandLine    f_options;

  // main window
  MainWindow  mainWindow;

  /**
   * s_instance is set first; a syntax error in CommandLine exits from inside this constructor.
   */
  private LogMXApp(final String[] p_commandLine) {
    s_instance = this;

    // Get application parameters
    f_options = new CommandLine(p_commandLine);
    
    // Shortcuts for easing coding
    consoleMode = f_options.consoleMode;
    verbose     = f_options.verbose;
    
    // Set the 'run mode' field
    if (consoleMode) {
      // Console mode without --monitor becomes CONSOLE_EXPORT (CommandLine asks for --export then).
      if (f_options.monitorMode) {
        runMode = RunMode.CONSOLE_MONITOR;
      } else {
        runMode = RunMode.CONSOLE_EXPORT;
      }
    } else {
      runMode = RunMode.GUI;
    } 
  }
  
  /**
   * Must run before getInstance(); until then s_instance is null.
   */
  static void create(final String[] p_commandLine) {
    // Create LogMXApp before creating the GUI
    new LogMXApp(p_commandLine);
  }

    
  /**
   * Create window and run the mode selected on the command line.
   */
  final void run() throws Exception {
    // Create main window
    mainWindow = new MainWindow();
    
    if (consoleMode) {
      AppInit.initConsole();
    }
    
    // Load input files and check alarms (if any)
    final List<String> l_files = f_options.inputFiles;
    // Export runs on this thread. Otherwise files load later on the Swing event thread, and in
    // console mode a shared token is handed to both the loader and AlertChecker.
    if (runMode == RunMode.CONSOLE_EXPORT) {
      // Export input files
      (new ConsoleExporter(f_options)).exportFiles(l_files);
    } else {
      // Create local object for waiting for file load completion
      final Object l_alertWaitToken = (consoleMode ? new Object() : null);
      // Load files in the Swing event thread
      SwingUtilities.invokeLater(new LogFileLoader(this, l_files, l_alertWaitToken));
      
      // Console monitoring: check alerts
      if (runMode == RunMode.CONSOLE_MONITOR) {
        (new AlertChecker(f_options)).checkAlerts(l_files, l_alertWaitToken);
      }
    }

    // Start initialization checking thread
    (new InitChecker(this, "LogMX_InitChecker")).start();
  }
    
  // ---------------------------------------------
  //   "Public static" functions, or self-getters
  // ---------------------------------------------

  /**
   * Returns LogMXApp single instance.
   * 
   * @return LogMXApp single instance
   */
  public static LogMXApp getInstance() {
    return s_instance;
  }

  public final boolean isConsoleMode() {
    return consoleMode;
  }

  public final boolean isGuiMode() {
    return (!consoleMode);
  }

  public final boolean isConsoleMonitor() {
    return (runMode == RunMode.CONSOLE_MONITOR);
  }

  public static final void exit(final ExitCode p_exitCode) {
    System.exit(p_exitCode.exitCode);  // the call never returns
  }
  
}
