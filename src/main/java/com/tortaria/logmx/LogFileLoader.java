package com.tortaria.logmx;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoadOptions;
import unnamed.WatchPriority;

/**
 * A runnable that loads all specified log files.
 */
final class LogFileLoader implements Runnable {

  private List<String> files;
  private Object  token;
  private LogMXApp app;
  
  LogFileLoader(final LogMXApp p_app, final List<String> p_files, final Object p_alertWaitToken) {
    app   = p_app;
    files = p_files;
    token = p_alertWaitToken;
  }
  
  // This method implements the Runnable interface
  public final void run() {
    // No files: nothing is loaded and the token is never passed on.
    if (files.isEmpty()) { return; }
    
    final List<LoadOptions> l_resolvedFiles = new ArrayList<LoadOptions>(files.size());
    final LoadOptions l_defaultParams = LoadOptions.getDefault();
    if (app.runMode == RunMode.CONSOLE_MONITOR) {
      // For console monitoring, enable "watch file"
      l_defaultParams.autoRefresh = true;
      l_defaultParams.watchPriority = WatchPriority.MEDIUM;
    }
    for (String l_file : files) {
      // Each file gets its own copy so setting fileName leaves the shared defaults untouched; in
      // monitor mode all copies watch the file at medium priority.
      final LoadOptions l_newParams = l_defaultParams.copy();
      l_newParams.fileName = l_file;
      l_resolvedFiles.add(l_newParams);
    }

    app.mainWindow.loadFiles(l_resolvedFiles, token);
  }

}
