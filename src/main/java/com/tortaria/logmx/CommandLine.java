package com.tortaria.logmx;

import com.tortaria.logmx.business.EmailAlert;
import com.tortaria.logmx.business.LogAlert;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.business.SmtpSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;

import javax.mail.Message;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import unnamed.ExportFormat;
import unnamed.PasswordCipher;

/**
 * Parse LogMX command-line arguments. <br>
 * Note: wildcards (e.g. *.log) are not expanded here, users must use shell capabilities.<br>
 * E.g. if under LINUX some log files are in a directory like "../../", and only "*.log" files are to be used, 
 * do:<PRE>
 *   logmx [--options] $(ls ../../*.log)
 * For monitoring mode:
 *   logmx --console --monitor "alertA, alertB" $(ls ../../*.log)</PRE>
 */
public class CommandLine {

  // Command line options
  private static final String s_CONSOLE = "--console";
  /**
   * Options are matched exactly and case-sensitively; any argument that matches no option is taken
   * as an input file.
   */
  private static final String s_EXPORT = "--export";
  private static final String s_OUTPUT = "--output";
  private static final String s_ALL_ENTRIES = "--allentries";
  private static final String s_ALL_FIELDS = "--allfields";
  private static final String s_MONITOR = "--monitor";
  private static final String s_VERBOSE = "--verbose";

  // List of log files to load
  public List<String> inputFiles;

  // Is this LogMX run done in graphical or console mode?
  public boolean consoleMode = false;

  // Export params
  public ExportFormat exportType = null;
  public String outputFile = null;
  public boolean allEntries = false;
  public boolean allFields = false;

  // Monitoring params
  public boolean monitorMode = false;
  /**
   * Stays null unless --monitor is given; names are trimmed, so "a, b" gives ["a", "b"].
   * Arrays.asList makes it fixed-size.
   */
  public List<String> alertNames = null;

  // Processed alerts are displayed in console, if true
  public boolean verbose = false;

  public CommandLine(final String[] p_args) {

    inputFiles = new ArrayList<String>();

    String  l_option = null;
    String  l_param = null;

    // Loop the whole args and store values
    for (int l_i = 0; (l_i < p_args.length); l_i ++) {
      // l_param peeks at the next argument; options that take a value advance l_i so that value is
      // not read again as an input file.
      l_option = p_args[l_i];
      // Next element, if any
      l_param = (((l_i + 1) < p_args.length) ? p_args[(l_i + 1)] : null);
      
      if (l_option.equals(s_CONSOLE)) {
        consoleMode = true;
      }

      else if (l_option.equals(s_EXPORT)) {
        // syntaxError exits the JVM, so a missing value never falls through to the code below.
        if (l_param == null) {
          syntaxError("Parameter expected after option \"" + s_EXPORT + "\"");
        } else {
          // if there is a parameter, this means that option "--export" is there
          l_i++;
          // Get export type (may be invalid, but we'll get the right exception if so)
          l_param = p_args[l_i];
          try {
            // Upper-cased first, so the type name is case-insensitive; an unknown name makes
            // valueOf throw, which is reported as a syntax error.
            exportType = ExportFormat.valueOf(l_param.toUpperCase());
          } catch (final Exception l_e) {
            syntaxError("Invalid export type \"" + l_param + "\" after option \"" + s_EXPORT + 
                        "\": valid types are: " + joinExportTypes(", "));
          }
        }
      }

      else if (l_option.equals(s_OUTPUT)) {
        if (l_param == null) {
          syntaxError("Parameter expected after option \"" + s_OUTPUT + "\"");
        } else {
          // if there is a parameter, this means that option "--output" is there
          l_i++;
          // Get output file
          outputFile = p_args[l_i];
        }
      }
      
      else if (l_option.equals(s_ALL_ENTRIES)) {
        allEntries = true;
      }

      else if (l_option.equals(s_ALL_FIELDS)) {
        allFields = true;
      }
      
      else if (l_option.equals(s_MONITOR)) {
        monitorMode = true;
        if (l_param == null) {
          syntaxError("Alert(s) name expected after option \"" + s_MONITOR + "\"");
        } else {
          // if there is a parameter, this means that option "--monitor" is there
          l_i++;
          // Get alerts names, trim each elem
          final String[] l_params = p_args[l_i].split(",");
          // split drops trailing empty items ("a," gives ["a"]) but keeps inner ones ("a,,b" keeps
          // an empty name).
          for (int l_iParam = 0; (l_iParam < l_params.length); l_iParam++) {
            l_params[l_iParam] = l_params[l_iParam].trim();
          }
          alertNames = Arrays.asList(l_params);
        }
      }
      
      else if (l_option.equals(s_VERBOSE)) {
        verbose = true;
      }
      
      else if (l_option.equals("--help")) {
        // Help is a special case, as "--help" is a console mode
        consoleMode = true;
        // Exits with code 0 right away; arguments after --help are never read.
        printHelp();
        // by the way, don't process any other args
          LogMXApp.exit(ExitCode.EXIT_CODE_OK);
      }
      
      else if (l_option.equals("--all")) {
        syntaxError("Option \"--all\" not supported anymore, please use \"" + s_ALL_ENTRIES + "\" instead.");
      }
      
      else {
        // Any other argument is an input file
        inputFiles.add(l_option);
      }
    }
    
    // Console/monitor mode in command line: don't allow "no parameters"
    if (consoleMode) {
      // Counts raw arguments: a lone --console fails here, --console with only input files below.
      if (p_args.length == 1) {
        syntaxError("Please specify at least one option for console mode.");
      }
      
      // These cross-checks run only in console mode; in GUI mode the same options are parsed but
      // not validated.
      if ((exportType != null) && monitorMode) {
        syntaxError("Both options \"" + s_EXPORT + "\" and \"" + s_MONITOR + 
                    "\" can't be used at the same time");
      }
      if ((exportType != null) && (outputFile == null)) {
        syntaxError("Option \"" + s_EXPORT + "\" requires option \"" + s_OUTPUT + "\"");
      }
      if ((outputFile != null) && (exportType == null)) {
        syntaxError("Option \"" + s_OUTPUT + "\" requires option \"" + s_EXPORT + "\"");
      }
      if ((exportType != null) && inputFiles.isEmpty()) {
        syntaxError("Option \"" + s_EXPORT + "\" requires at least one input log file in command line");
      }
      if ((exportType == null) && !monitorMode) {
        syntaxError("Console mode requires option \"" + s_EXPORT + "\" or \"" + s_MONITOR + "\"");
      }
      if ((monitorMode) && (inputFiles.isEmpty())) {
        syntaxError("Option \"" + s_MONITOR + "\" with alert(s) " + alertNames +  
                    " requires at least one input log file in command line");
      }
    }
  }
    
  /**
   * Never returns: prints help and the reason, then exits with EXIT_CODE_CMD_LINE_SYNTAX_ERROR.
   */
  private void syntaxError(final String p_reason) {
    printHelp();
    System.err.println("\n**SYNTAX ERROR: " + p_reason);
  
      LogMXApp.exit(ExitCode.EXIT_CODE_CMD_LINE_SYNTAX_ERROR);
  }

  private static String joinExportTypes(final String p_delimiter) {
    final StringBuilder l_sb = new StringBuilder();
    for (final ExportFormat l_type : ExportFormat.values()) {
      
      // TAB is left out of the listed types, though valueOf still accepts it on the command line.
      if (l_type != ExportFormat.TAB) {
        l_sb.append(l_type.toString().toLowerCase()).append(p_delimiter);
      }
    }
    // Remove the trailing delimiter
    final String l_quotedDelimiter = ("\\Q" + p_delimiter + "\\E");
    // \Q..\E makes the delimiter literal (so "|" is not alternation); greedy (.*) strips only the
    // last one, e.g. "a, b, " becomes "a, b".
    return l_sb.toString().replaceAll("^(.*)" + l_quotedDelimiter + "$", "$1");
  }
  
  private void printHelp() {
    final StringBuilder l_msg = new StringBuilder(2048);
    l_msg.append("\nGraphical Mode syntax\n");
    l_msg.append("=====================\n");
    l_msg.append("  logmx [file 1] [... [file N]]\n\n");
    l_msg.append("Open LogMX in graphical mode, with optionally specified files loaded at startup\n\n");
    l_msg.append("\nConsole Mode syntax\n");
    l_msg.append("===================\n");
    l_msg.append("  logmx --console <options> < file 1> [... [< file N>]]\n\n");
    l_msg.append("Where <options> is one of:\n");
    l_msg.append("  " + s_EXPORT + " <" + joinExportTypes("|") + ">" + 
                 " [" + s_ALL_ENTRIES + "]" + " [" + s_ALL_FIELDS + "] " + s_OUTPUT + " <output_file>\n");
    l_msg.append("    * Export log file(s) to <output_file> using the specified output format.\n");
    l_msg.append("    * If [" + s_ALL_ENTRIES + "] is specified, all file(s) entries will be exported\n" +
                 "      (current export/display preferences ignored).\n");
    l_msg.append("    * If [" + s_ALL_FIELDS + "] is specified, all entry fields will be exported\n" +
                 "      (current export/display preferences ignored).\n");
    l_msg.append("\n");
    l_msg.append("  " + s_MONITOR + " \"<alert_name 1> [, ... [, <alert_name N>]]\" [" + s_VERBOSE + "]\n");
    l_msg.append("    * Monitor log file(s) with specified alert(s).\n");
    l_msg.append("    * Do not forget quotes (\"\") around alerts list.\n");
    l_msg.append("    * If [" + s_VERBOSE + "] is specified, processed alerts will be displayed\n" +
                 "      in console.\n\n");
    l_msg.append("  --help\n");
    l_msg.append("     Display command line help\n");
    System.out.println(l_msg);
    System.out.flush();
  }

  /**
   * Leaves inputFiles null and every option at its default.
   */
  public CommandLine() {
    // Parameter-less constructor
  }

  /**
   * Send alert description by email, using the SMTP settings.
   * 
   * @param p_alert       the log alert to send
   * @param p_entry       the entry which has triggered the email notif 
   * @param p_fileName    the file name (full path) which has triggered the alert
   * 
   * @throws Exception if an error happens 
   *         (invalid SMTP settings, mail errors...)
   */
  public static void sendEmail(final LogAlert p_alert, 
                               final LogEntry p_entry, 
                               final String  p_fileName) 
      throws Exception {
    // Email notif triggered, compute 'from', 'to', 'cc', 'bcc', subject and 
    // text for replacing variables specified by the user.
    final SmtpSettings l_smtpSettings = AppSettings.smtpSettings;
    final String l_host = l_smtpSettings.host;
    final String l_from = l_smtpSettings.from;
    // Host and sender are checked before any message is built or connection opened.
    if ((l_host == null) || l_host.equals("")) {
      throw new Exception("Invalid SMTP host \"" + l_host + "\"");
    }
    if ((l_from == null) || l_from.equals("")) {
      throw new Exception("Invalid SMTP 'from' address \"" + l_from + "\"");
    }
    final EmailAlert l_alarmInfo = p_alert.email;
    // The file name is a replaceAll replacement, where '\' and '$' are escapes: quoted as the entry text is.
    final String l_fileName = Matcher.quoteReplacement(p_fileName);
    // Subject
    final String l_subject = l_alarmInfo.subject.replaceAll("%e", Matcher.quoteReplacement(p_entry.toString())).replaceAll("%f", l_fileName);
    // Body
    final String l_text = l_alarmInfo.text.replaceAll("%e", Matcher.quoteReplacement(p_entry.toString())).replaceAll("%f", l_fileName);

    // Create JVM mail session
    final String l_protocol = (l_smtpSettings.ssl ? "smtps" : "smtp");
    final Properties l_props = new Properties();
    if (l_smtpSettings.auth) {
      // Key follows the protocol, e.g. "mail.smtps.auth" when SSL is on.
      l_props.put(("mail." + l_protocol + ".auth"), "true");
    }
    // getDefaultInstance returns one JVM-wide session; once it exists, properties passed in later
    // calls are not applied to it.
    final javax.mail.Session l_session = javax.mail.Session.getDefaultInstance(l_props, null);
    l_session.setDebug(AppSettings.mailDebug);
    
    // Prepare email
    final Message l_msg = new MimeMessage(l_session);
    l_msg.setFrom(new InternetAddress(l_from));
    // Null or blank lists add nothing; an address that fails to parse throws out of sendEmail.
    addRecipients(l_msg, l_alarmInfo.to, Message.RecipientType.TO);
    addRecipients(l_msg, l_alarmInfo.cc, Message.RecipientType.CC);
    addRecipients(l_msg, l_alarmInfo.bcc, Message.RecipientType.BCC);
    l_msg.setSubject(l_subject);
    l_msg.setText(l_text);

    final Transport l_transport = l_session.getTransport(l_protocol);
    if (l_smtpSettings.auth) {
      l_transport.connect(l_host, l_smtpSettings.port, l_smtpSettings.user,  
                          new String(PasswordCipher.decrypt(l_smtpSettings.password)));
    } else {
      l_transport.connect(l_host, l_smtpSettings.port, null, null);
    }
    // Headers are updated before sending; getAllRecipients covers TO, CC and BCC.
    l_msg.saveChanges();
    l_transport.sendMessage(l_msg, l_msg.getAllRecipients());
    l_transport.close();
  }

  private static void addRecipients(final Message p_msg, 
                                    final String  p_recipients, 
                                    final Message.RecipientType p_type) 
      throws Exception {
    // Null or blank: no recipients of this type.
    if ((p_recipients == null) || p_recipients.trim().equals("")) { return; }
        
    final String[] l_recipientsArray = p_recipients.split(",");
    for (int l_i = 0; (l_i < l_recipientsArray.length); l_i++) {
      p_msg.addRecipient(p_type, new InternetAddress(l_recipientsArray[l_i].trim()));
    }
  }

}
