package com.tortaria.logmx;

/**
 * Main LogMX startup class.
 */
public class LogMX {

  // LogMX base installation directory (ends with a file separator)
  private static String s_baseDir = null;

  /**
   * Main method.
   * 
   * @param p_args the command-line arguments
   * @throws Exception if any uncaught exception happens
   */
  public static void main(final String[] p_args) throws Exception {
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    // LogMX 1st startup code step
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    LogMXApp.create(p_args);

    // Paths relative to the base install directory; each ends with '/' so it can be appended
    // straight to it. The command line is already parsed above, so a syntax error exits before any
    // of this is used.
    final String l_configDir = "config/";
    final String l_lnfDir = "pics/lnf/";
    final String l_picsDir = "pics/";

    // Init system properties
    Bootstrap.configureSystemProperties();

    // Find base installation directory
    s_baseDir = Bootstrap.findInstallDir();

    // Init file system
    Bootstrap.initDirectories(l_picsDir, l_lnfDir, l_configDir);

    AppInit.preInit();

    // Check environment
    Bootstrap.checkEnvironment();

    AppInit.postInit();

    // LogMX final startup code step
    LogMXApp.getInstance().run();
  }

  /**
   * Get LogMX base installation directory (ends with a file separator).
   * @return LogMX base installation directory
   */
  public static String getBaseDir() {
    return s_baseDir;
  }

  /**
   * Get LogMX help/ directory (ends with '/').
   * @return help directory
   */
  public static String getHelpDir() {
    // Only meaningful after main has set s_baseDir from findInstallDir.
    return (s_baseDir + "help/");
  }

  /**
   * Get LogMX samples/ directory (ends with '/').
   * @return samples directory
   */
  public static String getSamplesDir() {
    return (s_baseDir + "samples/");
  }

}
