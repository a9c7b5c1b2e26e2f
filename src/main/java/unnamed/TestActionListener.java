package unnamed;

import com.tortaria.logmx.LogMX;
import com.tortaria.logmx.business.LogAlert;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.util.ErrorDialogs;
import com.tortaria.logmx.util.StringUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TestActionListener implements ActionListener
{
   private AlertEditorDialog dialog = null;

   TestActionListener(final AlertEditorDialog dialog)
   {
      this.dialog = dialog;
   }


   public final void actionPerformed(final ActionEvent e)
   {
      // Get alert from dialog
      LogAlert alert = new LogAlert();
      // Saves the actions into a throwaway alert, so testing never changes the edited alert and
      // runs even while the trigger is incomplete.
      this.dialog.saveActionsTo(alert);

      // Create a dummy entry
      LogEntry le = new LogEntry();
      // Fixed placeholder entry passed to the alert's actions.
      le.setMessage("Test message");
      le.setDate("Test date");
      le.setEmitter("Test emitter");
      le.setLevel("TestLevel");

      // Just fake it
      String sourceFilename = LogMX.getBaseDir() + "TestFile";

      // The source file name is the base directory plus "TestFile". Any failure is shown to the
      // user with its full stack trace.
      try
      {
         // Trigger the alert
         AlertUtils.executeAlertActions(alert, le, sourceFilename);
      }
      catch(Exception exc)
      {
         // Output error message
         exc.printStackTrace();
         ErrorDialogs.showMessage("Error occured. Here is the full call stack to help you debugging:\n\n" + 
                                  StringUtils.getStackTraceText(exc), this.dialog);
      }
   }
}
