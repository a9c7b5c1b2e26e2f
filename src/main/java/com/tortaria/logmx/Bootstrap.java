package com.tortaria.logmx;

import com.tortaria.logmx.util.StringUtils;

import java.io.File;
import java.net.URL;
import java.net.URLDecoder;

import javax.swing.JOptionPane;

import unnamed.Commands;
import unnamed.EvaluationException;

/**
 * A helper class for LogMX bootstrap stage.
 */
public final class Bootstrap {

  // constants for computing the base install dir
  private static final int classesDirLength = "classes/".length();
  /**
   * Lengths of the trailing path removed from the class location: "classes/" is 8 chars,
   * "jar/logmx.jar" is 13, plus 2 for "!/".
   */
  private static final int jarFileLength    = "jar/logmx.jar".length();

  /**
   * Init resource directories and load settings.
   */
  protected static void initDirectories(final String p_picsDir, final String p_lnfDir, final String p_configDir) {
    final String l_baseDir = LogMX.getBaseDir();
    
    // Init pics directories for the whole application
    Commands.setPicsDir(l_baseDir + p_picsDir);
    // Both picture directories must be set before Commands.init; settings are then loaded from
    // base + config directory.
    Commands.setLookAndFeelDir(l_baseDir + p_lnfDir);

    Commands.init();
    
    // Load settings
    AppSettings.load(l_baseDir + p_configDir);
  }
  
  /**
   * Init system properties.
   */
  protected static void configureSystemProperties() {
    // For Apple only (MacOS X)
    try {
      // setProperty can throw SecurityException; it is only logged so startup continues.
      System.setProperty("com.apple.mrj.application.apple.menu.about.name", "LogMX v3.0.2");
    } 
    catch (final RuntimeException l_e) {
      // Do not throw RuntimeException, but log it and move on
      System.err.println("Error while setting MacOS application name:" + l_e);
      l_e.printStackTrace();
    }
    
    // Disable Direct3D
    try {
      System.setProperty("sun.java2d.d3d",              "false");
    } 
    catch (final RuntimeException l_e) {
      // Do not throw RuntimeException, but log it and move on
      System.err.println("Error while setting sun.java2d.d3d:" + l_e);
      l_e.printStackTrace();
    }
  }
  
  /**
   * Find LogMX installation directory. <br>
   * If there is some error while finding directory, a popup will be 
   * displayed to user.
   * @return installation directory 
   */
  protected static String findInstallDir() {
    // Uses this class's own .class resource: a "file:" URL when run from a classes/ directory, a
    // "jar:" URL when run from jar/logmx.jar.
    try {
      // Get a .class resource and search for it to get rid of last JAR/classes directory parts.
      final String l_classResource = LogMX.class.getName().replaceAll("\\.", "/") + ".class";
      final URL l_classResourceURL = ClassLoader.getSystemResource(l_classResource);
      if (l_classResourceURL == null) { 
        throw new Exception("Unable to get SystemResource for \"" + l_classResource + "\"");
      }
      // Next, 0 if .class file, 1 if .jar
      int l_resourceType;
      // if windows, true, if need to use "file:" instead of "file:/" in the final location
      boolean l_isDoubleSlashUrl = false;
      
      // The scheme is read from the full URL; getPath drops "file:" for file URLs but keeps
      // "file:..." inside jar URLs.
      String l_fileName = l_classResourceURL.toString();
      if (l_fileName.startsWith("file:")) { 
        l_resourceType = 0; 
      } 
      else if (l_fileName.startsWith("jar:")) { 
        l_resourceType = 1; 
        // Can return "file://D:\temp\..."
        if (StringUtils.isWindows() && (l_fileName.indexOf("file://") != -1)) {
          l_isDoubleSlashUrl = true;
        }
      } 
      else { 
        throw new Exception("Unable to get URL type for \"" + l_fileName + "\"");
      }
      
      // Calculate the located directory
      // Decode spaces and non-ASCII characters
      String l_baseDir = URLDecoder.decode(l_classResourceURL.getPath(), "UTF-8");
      // Get absolute path, with '/' separators
      l_baseDir = (new File(l_baseDir).getAbsolutePath()).replaceAll("\\\\", "/");
      // Fix scheme (convert 'file:/' into 'file://' if needed)
      if (l_isDoubleSlashUrl && 
          (l_baseDir.indexOf("file://") == -1) && 
          (l_baseDir.indexOf("file:/") != -1)) {
        l_baseDir = l_baseDir.replaceFirst("file:/", "file://");
      }
      
      // Return the app installation directory (as a filepath, not a URL)
      // First clip the class resource path
      final int l_pos = l_baseDir.indexOf(l_classResource);
      if (l_pos == -1) {
        throw new Exception("Unable to find \"" + l_classResource + "\" in resource \"" + l_baseDir + "\"");
      }
      // Keeps everything before "com/tortaria/logmx/LogMX.class", e.g. "/opt/logmx/classes/".
      l_baseDir   = l_baseDir.substring(0, l_pos);
      // Remove leading "file:" or "jar:file:" to get the right base directory
      if (l_resourceType == 0) {
        // 'file:' => (l_baseDir - "classes/")
        l_baseDir = l_baseDir.substring(0, (l_baseDir.length() - classesDirLength));
      } else {
        // 'jar:file:' => (l_baseDir - "jar/logmx.jar!/")
        String l_localLead = "file:";
        if (!l_isDoubleSlashUrl) { l_localLead += "/"; }
        // For jar URLs getAbsolutePath treats "file:/..." as relative and may prefix the working
        // directory, so everything up to "file:" is cut off here.
        final int l_start = l_baseDir.indexOf(l_localLead);
        if (l_start == -1) {
          throw new Exception("Unable to find \"" + l_localLead + "\" in resource \"" + l_baseDir + "\"");
        }
        l_baseDir = l_baseDir.substring(l_start + l_localLead.length());
        // Add back the leading '/' on non-Windows systems
        if (!StringUtils.isWindows()) {
          l_baseDir = "/" + l_baseDir;
        }
        // Drops 15 chars: "/opt/logmx/jar/logmx.jar!/" becomes "/opt/logmx/". Relies on the jar
        // sitting at exactly jar/logmx.jar.
        l_baseDir = l_baseDir.substring(0, (l_baseDir.length() - (jarFileLength + "!/".length())));
      }
      
      // Convert internal slashes to native ones
      l_baseDir = l_baseDir.replaceAll("/", "\\" + File.separator);

      // Ends with a file separator, as getBaseDir promises.
      return l_baseDir;
    } catch (final Throwable l_e) {
      // Any Throwable, Errors included, falls back to "./", the working directory, after the
      // dialog is closed.
      JOptionPane.showMessageDialog(null, 
                                    "Unable to get LogMX directory, due to:" + '\n' + 
                                    l_e.getClass().getName() + ": " + l_e.getMessage() + '\n' +
                                    '\n' + 
                                    "However, LogMX will start considering it was launched from its parent directory." + '\n' +
                                    "(if it doesn't work, please re-start LogMX from its parent directory)",
                                    "LogMX boot error",  
                                    JOptionPane.ERROR_MESSAGE);
      
      // return './'
      return ("." + File.separator);
    }
  }
    
  /**
   * Check environment.
   */
  protected static void checkEnvironment() {
    try {
      throw new EvaluationException();
    }
    catch (final Exception l_ee) {
      return;
    }
  }

}
