package com.tortaria.logmx;

import java.util.ArrayList;
import java.util.List;

import unnamed.FileLoadParams;
import unnamed.WatchPriority;

/**
 * A runnable that loads all specified log files.
 */
final class LogFileLoader implements Runnable {

  private List    files;
  private Object  token;
  private LogMXApp app;
  
  LogFileLoader(final LogMXApp p_app, final List p_files, final Object p_alertWaitToken) {
    app   = p_app;
    files = p_files;
    token = p_alertWaitToken;
  }
  
  // This method implements the Runnable interface
  public final void run() {
    // No files: nothing is loaded and the token is never passed on.
    if (files.isEmpty()) { return; }
    
    final List<FileLoadParams> l_resolvedFiles = new ArrayList<FileLoadParams>(files.size());
    final FileLoadParams l_defaultParams = FileLoadParams.defaults();
    if (app.runMode == RunMode.CONSOLE_MONITOR) {
      // For console monitoring, enable "watch file"
      l_defaultParams.watchFile = true;
      l_defaultParams.watchPriority = WatchPriority.MEDIUM;
    }
    for (String l_i : (List<String>) files) {
      // Each file gets its own copy so setting fileName leaves the shared defaults untouched; in
      // monitor mode all copies watch the file at medium priority.
      final FileLoadParams l_newParams = l_defaultParams.copy();
      l_newParams.fileName = l_i;
      l_resolvedFiles.add(l_newParams);
    }

    app.mainWindow.loadFiles(l_resolvedFiles, token);
  }

}
