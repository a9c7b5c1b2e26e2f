package com.tortaria.logmx;

import com.tortaria.logmx.util.Alphabets;
import com.tortaria.logmx.util.AppLibrary;

import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;

import unnamed.MainWindow;
import unnamed.MessageDialog;
import unnamed.MessageType;

/**
 * Check LogMX initialization parameters. <br>
 *   - periodic version check <br>
 *   - display font warning for some alphabets (if needs to)
 */
final class InitChecker extends Thread {

  private LogMXApp app;
  
  InitChecker(final LogMXApp p_app, final String p_name) {
    super(p_name);
    app = p_app;
  }
    
  // This method implements the Thread interface
  public final void run() {

    // Sleep a little bit before checking
    try { Thread.sleep(2000); } catch (final InterruptedException l_e) {}
    
    // Periodic version check
    if (AppSettings.checkUpdates) {
      // Check online version (a week period between each check)
      final Date l_lastCheck = AppSettings.lastUpdateCheck;
      final Date l_now = new Date();
      boolean l_checkVersion = (l_lastCheck == null);
      if (!l_checkVersion) {
        final long l_timeDiff = (l_now.getTime() - l_lastCheck.getTime());
        // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, one week; this fits in int. A null date (never
        // checked) always triggers a check.
        l_checkVersion = (l_timeDiff > 7 * 24 * 60 * 60 * 1000);
      }
      // The date is stored before checking, so a check that fails also waits another week.
      if (l_checkVersion) {
        // Update last check date before checking
        AppSettings.lastUpdateCheck = l_now;
        AppLibrary.checkVersion(false);
      }
    }

    // Font warning only in GUI mode.
    if (!app.consoleMode && AppSettings.fontWarning) {
      // Get OS language (ISO 639 3 letters)
      String l_lang;
      try {
        l_lang = Locale.getDefault().getISO3Language();
      } catch (final MissingResourceException l_e) {
        // Some OS may not have a language set
        l_e.printStackTrace();
        // Without a language code the font check is skipped entirely.
        return;  // <--
      }
      // Index into the Alphabets tables
      int l_alphabetIndex = -1;
      // Both three-letter forms are accepted where they differ (chi/zho, gre/ell); the index
      // selects matching entries in Alphabets.samples and Alphabets.names.
      if (l_lang.equals("chi") || l_lang.equals("zho")) {
        l_alphabetIndex = 3;
      } else if (l_lang.equals("jpn")) {
        l_alphabetIndex = 4;
      } else if (l_lang.equals("kor")) {
        l_alphabetIndex = 5;
      } else if (l_lang.equals("gre") || l_lang.equals("ell")) {
        l_alphabetIndex = 1;
      } else if (l_lang.equals("rus")) {
        l_alphabetIndex = 2;
      } else if (l_lang.equals("heb")) {
        l_alphabetIndex = 6;
      } else if (l_lang.equals("ara")) {
        l_alphabetIndex = 7;
      }
      else {
        // No need to check fonts for other languages
        return;
      }
      
      // Check potential warnings
      if (AppSettings.logFont.canDisplayUpTo(Alphabets.samples[l_alphabetIndex]) != -1) {
        // canDisplayUpTo returns -1 only when the font can show the whole sample.
        final String l_alphabetName = Alphabets.names[l_alphabetIndex];
        final String l_msg = 
          "It seems that you are using " + l_alphabetName + " alphabet but the current LogMX font<BR>" + 
          "doesn't " +
          "support all characters of this alphabet.<BR>" + 
          "Please go to menu \"Tools\", \"Options\", \"Encoding\", and choose another font.";
        // Popup warning
        final MessageDialog l_dialog = new MessageDialog(MainWindow.getInstance(), l_msg, "LogMX font", false, MessageType.WARNING);
        l_dialog.display();
        
        // Get result
        if (l_dialog.isDoNotShowAgain()) { 
          // Only the in-memory setting changes here.
          AppSettings.fontWarning = false;
        }
      }
    }
  }

}
