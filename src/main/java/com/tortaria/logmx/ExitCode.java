package com.tortaria.logmx;

/**
 * Application exit codes.
 */
public enum ExitCode {
  
  EXIT_CODE_OK(0),
  /**
   * Negative codes reach POSIX shells as unsigned bytes, e.g. -1 as 255.
   */
  EXIT_CODE_CMD_LINE_SYNTAX_ERROR(-1),
  EXIT_CODE_LICENSE_FILE_ERROR(-99),

  // Console / monitor mode exit codes
  EXIT_CODE_CONSOLE_MONITORING_ERROR(10),
  EXIT_CODE_CONSOLE_MONITORING_ALERT_ERROR(11),

  // Console / export mode exit code
  EXIT_CODE_CONSOLE_EXPORT_ERROR(20);
  
  final int exitCode;
  
  private ExitCode(final int p_exitCode) {
    exitCode = p_exitCode;
  }
  
}
