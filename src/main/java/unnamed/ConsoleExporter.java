package unnamed;

import com.tortaria.logmx.AppSettings;
import com.tortaria.logmx.CommandLine;
import com.tortaria.logmx.ExitCode;
import com.tortaria.logmx.LogMXApp;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.util.ErrorDialogs;
import com.tortaria.logmx.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Console class for exporting files in batch mode.
 */
public final class ConsoleExporter extends ConsoleBase
{
   /**
    * List of filtered entries.
    */
   private final List<LogEntry> filteredEntries =
      new ArrayList<LogEntry>(20);

   /**
    * List of log entries.
    */
   List<LogEntry> recLogs = null;

   /**
    * True once a chunk of entries has been exported.
    */
   private boolean entriesExported = false;

   /**
    * Export all entries flag.
    */
   private boolean exportAllRecs = false;

   /**
    * True if the header was written.
    */
   private boolean wroteHeader = false;

   /**
    * Selected levels.
    */
   private boolean[] selectedLevels = null;

   /**
    * Export options.
    */
   ExportSettings exportSettings = null;

   /**
    * Current exporter.
    */
   private Exporter exporter = null;

   /**
    * Current log file.
    */
   LogTab curLog = null;

   /**
    * Number of parsed entries.
    */
   int logRecords = 0;

   /**
    * Listener used for forwarding exported rows to output file.
    */
   private ExportSink listener = null;



   /**
    * Class constructor.
    *
    * @param c The console options to use.
    */
   public ConsoleExporter(final CommandLine c)
   {
      super(c);
   }



   /**
    * Exports the given files.
    *
    * @param files The list of files to process.
    */
   public final void exportFiles(final List<String> files)
   {
      // The main frame
      MainWindow mf = MainWindow.getInstance();

      // Cache the load callback
      LoadOptions options = LoadOptions.getDefault();
      // Level filter from the current tab, indexed by the level index of each entry.
      selectedLevels = mf.getCurrentTab().visibleLevels;
      // The shared export settings object is used directly, so the format and scope changes below
      // persist in it.
      exportSettings = AppSettings.exportSettings;
      exportSettings.format = commandLine.exportType;

      // All entries or displayed entries
      if (commandLine.allEntries)
      {
         // The command-line flag overrides any configured scope.
         exportSettings.scope = ExportScope.ALL_ENTRIES;
      }
      else if ((exportSettings.scope != ExportScope.ALL_ENTRIES) &&
               (exportSettings.scope != ExportScope.DISPLAYED_ENTRIES))
      {
         // Only the 'all' and 'displayed' scopes are valid in console mode; any other scope is
         // logged and replaced by 'all'.
         String msg = "Invalid Export entries-input " +
                           "\"" + exportSettings.scope + "\" for console mode, " +
                           "exporting all file entries";
         ErrorDialogs.logMessage(msg, null);
         exportSettings.scope = ExportScope.ALL_ENTRIES;
      }

      exportAllRecs = (exportSettings.scope == ExportScope.ALL_ENTRIES);

      String itemsToExport = exportAllRecs ? 
         "all entries" : "entries (which log level is " + this.describeLevels() + ")";

      listener = new ConsoleExportListener(this);

      // For each file we process...
      for(String s : files)
      {
         String msg = "Exporting " + itemsToExport + " from " +
                           "\"" + StringUtils.formatPath(s) + "\"" + 
                           " to " + 
                           "\"" + StringUtils.formatPath(commandLine.outputFile) + "\"... ";
         ErrorDialogs.logMessage(msg, null);

         // Per-file state is reset before each load.
         this.wroteHeader = false;
         this.logRecords = 0;
         this.curLog = null;

         // Add file to look
         options.progress = new ConsoleLoadCallback(this, 1);
         FileLoadThread load = mf.openFileWithOptions(s, false, null, options);

         // No need for call stack here - do not use utility method
         try
         {
            // Blocks until the load ends; an interrupt is printed and the code continues.
            if (load != null)
            {
               load.join();
            }
         }
         catch(InterruptedException ie)
         {
            ie.printStackTrace();
         }

         // Did open succeed ?
         // Success means the tab the entries were read in has finished loading.
         boolean opened = (curLog != null) && curLog.isLoaded();

         if (!opened)
         {
            // Load failed
            LogMXApp.exit(ExitCode.EXIT_CODE_CONSOLE_EXPORT_ERROR);
         }

         try
         {
            // End parsing
            if (this.logRecords == 0)
            {
               // With no entries the output file is never written, and the tab is closed.
               ErrorDialogs.showMessage("No log entry read from file. Output file not modified.", null);
               mf.closeTab(curLog);
            }
            else
            {
               // Finishes the output started in writeEntries.
               this.exporter.end();
            }
         }
         catch(EvaluationException ee)
         {
            LogMXApp.exit(ExitCode.EXIT_CODE_CONSOLE_EXPORT_ERROR);
         }
      }

      // Reached only if no file caused an error exit above.
      String m = "Export finished with status: " +
                     ExportResult.OK + ".";
      ErrorDialogs.logMessage(m, null);
      LogMXApp.exit(ExitCode.EXIT_CODE_OK);
   }



   /**
    * Writes the header and entries to the output file.
    */
   final void writeEntries()
   {
      // No entry to read yet
      if (this.recLogs.isEmpty()) return;

      // Entries were already exported before
      if (this.entriesExported)
      {
         // After the first chunk, exportSelectedOnly is set on the shared settings for the later
         // chunks.
         exportSettings.exportSelectedOnly = true;
      }

      // Prepare log entries to write
      List<LogEntry> exportedRecs;

      if (this.exportAllRecs)
      {
         // ...all of them for 'export all' option.
         exportedRecs = this.recLogs;
      }
      else
      {
         // The reused list is cleared on every call, so exportedRecs holds only this chunk.
         exportedRecs = this.filteredEntries;
         filteredEntries.clear();
         
         for(LogEntry le : this.recLogs)
         {
            final int recType = le.getLevel().index;
            
            // A level index must lie within the filter array, or indexing throws.
            if (selectedLevels[recType] == true)
            {
               // Matching check boxes
               filteredEntries.add(le);
            }
         }
      }

      // Write header if necessary
      if (!this.wroteHeader)
      {
         // Created with an empty entry list; the entries are passed later through export() in
         // chunks.
         exporter = Exporter.create(
            new ExportRequest(new ArrayList<LogEntry>(), commandLine.outputFile, exportSettings, listener), 
            curLog);

         try
         {
            this.exporter.start();
            this.wroteHeader = true;
         }
         catch(EvaluationException ee)
         {
            StringUtils.showLicenseError();
            LogMXApp.exit(ExitCode.EXIT_CODE_CONSOLE_EXPORT_ERROR);
         }
      }

      try
      {
         this.exporter.export(exportedRecs);
      }
      catch(EvaluationException ee)
      {
         StringUtils.showLicenseError();
         LogMXApp.exit(ExitCode.EXIT_CODE_CONSOLE_EXPORT_ERROR);
      }

      // Marks that at least one chunk has been written.
      this.entriesExported = true;
   }



   /**
    * Describes the levels involved.
    *
    * @return The description.
    */
   private String describeLevels()
   {
      StringBuilder result = new StringBuilder(10);

      List<Integer> levels = new ArrayList<Integer>(5);

      // Index 0 is skipped; only levels 1 and above are listed.
      for(int i = 1; i < this.selectedLevels.length; i++)
      {
         if (this.selectedLevels[i])
         {
            levels.add(i);
         }
      }

      for(int i = 0; i < levels.size(); i++)
      {
         result.append(levels.get(i));

         // Levels {1, 3, 4} give "1, 3 or 4"; {2, 5} gives "2 or 5"; no levels give "".
         if (i == levels.size() - 2)
         {
            result.append(" or ");
         }
         else if (i < levels.size() - 1)
         {
            result.append(", ");
         }
      }

      return result.toString();
   }



   /**
    * Exports all entries but the last one, which is put back afterwards.
    *
    * @param exporter The console exporter.
    */
   static void writeAllButNewest(final ConsoleExporter exporter)
   {
      // Holds back the newest entry, so 5 entries write 4 and keep 1 for the next chunk; recLogs
      // must not be empty.
      LogEntry last = exporter.recLogs.remove(exporter.recLogs.size() - 1);
      exporter.writeEntries();
      exporter.recLogs.add(last);
      // Counted here, so logRecords is above 0 once any chunk arrives.
      exporter.logRecords++;
   }
}
