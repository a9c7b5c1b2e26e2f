/*
 * Decides whether a log entry fires an alert, limits how many alerts run within one burst period,
 * and runs the alert's actions on a separate AlertProcessor thread. triggerAlert tests the entry
 * against the alert's condition and keeps the burst state in two static fields. It then either
 * records the alert as ignored or starts a processor, which calls back into executeAlertActions.
 * All action runs are serialised through one static lock. The last two methods find the tabs that
 * hold an alert and remove alerts from those tabs.
 */
package unnamed;

import com.tortaria.logmx.AppSettings;
import com.tortaria.logmx.CommandLine;
import com.tortaria.logmx.business.LogAlert;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.business.ProgramAlert;
import com.tortaria.logmx.business.SoundAlert;
import com.tortaria.logmx.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;

import javax.swing.JFrame;

public final class AlertUtils {
	/**
	 * Start time in ms of the current burst period, or -1 until the first matching alert; later
	 * alerts in the same period don't move it.
	 */
	private static long lastAlertTime = -1;

	/**
	 * Matching alerts seen in the current period, the first one included.
	 */
	private static int sameTimeAlertCount = 0;

	/**
	 * Shared by every processor thread, so the actions of two alerts never run at the same time.
	 */
	private static final Object LOCK = new Object();

	public final static void triggerAlert(LogEntry entry, LogAlert alert,
			LogTab fileContext) {

		AlertLog log = AlertLog.getInstance();
		StatusPanel status = fileContext.infoBar.getStatusPanel();

		boolean criteriaMatch = false;

		// no criterion?
		if (alert.anyEntry == true) {
			criteriaMatch = true;
		} else {
			// The entry matches when filtering a one-element list leaves it in place.
			List<LogEntry> entries = new ArrayList<LogEntry>();
			entries.add(entry);

			EntryFilter.filter(entries, alert.trigger.getCondition(), false,
					fileContext.parser, fileContext.manager);

			if (entries.size() == 1)
				criteriaMatch = true;
			else
				criteriaMatch = false;
		}

		if (criteriaMatch) {
			status.start();
			boolean processAlert = true;

			// limit the number of alerts processed within a short period
			long currentTime = System.currentTimeMillis();

			// first alert at all, or no alert received for a certain period:
			// start a new period
			if (lastAlertTime < 0
					|| (currentTime - lastAlertTime) >= AppSettings.alertBurstPeriod) {
				// The period is measured from its first alert, not from the latest one; with a
				// 1000 ms period, alerts at 0, 400 and 900 share a period, and one at 1000 starts
				// a new period.
				lastAlertTime = currentTime;
				sameTimeAlertCount = 1;
			}

			// Another alert came up within a short
			// period of time.
			else {
				// With maxAlertsPerBurst 3, the first alert sets the count to 1, the next two pass
				// (count 1 and 2), and the fourth and later are ignored until the period ends.
				if (sameTimeAlertCount < AppSettings.maxAlertsPerBurst) {
					processAlert = true;
				} else
					processAlert = false;

				sameTimeAlertCount++;
			}

			// process alert if possible
			// if not, just show status
			if (!processAlert) {
				// The status panel started above must be finished here, since no processor thread
				// will do it.
				log.log(fileContext, alert, entry, 0 /* ignored */, null);
				status.finish();

			} else {
				AlertProcessor processor = new AlertProcessor(
						"LogMX_AlertProcessor", alert, entry, fileContext,
						status, log);

				processor.start();
			}
		}
	}

	public final static void executeAlertActions(LogAlert alert,
			LogEntry entry, String fileName) throws Exception {

		synchronized (LOCK) {
			// --- Show log window to the foreground ---
			if (alert.hasAction((byte) 2)) {
				JFrame mainWindow = MainWindow.getInstance();
				// ICONIFIED is subtracted only when its bit is set, so only that bit is cleared.
				int windowState = mainWindow.getExtendedState();

				// if iconified, restore it!
				if ((windowState & JFrame.ICONIFIED) == JFrame.ICONIFIED)
					mainWindow.setExtendedState(windowState
							- JFrame.ICONIFIED);

				// now bring the window to the front
				mainWindow.toFront();
				mainWindow.requestFocus();
				mainWindow.requestFocusInWindow();
			}

			// --- Play sound ---
			if (alert.hasAction((byte) 1)) {

				SoundAlert soundInfo = alert.sound;

				if (soundInfo.useSystemSound)
					StringUtils.beep();
				else
					SoundPlayer.getInstance()
							.play(soundInfo.soundFile);

			}

			// --- Execute program ---
			if (alert.hasAction((byte) 4)) {
				ProgramAlert progInfo = alert.program;
				// A null directory makes the program inherit this process's working directory.
				File dir = null;

				List<String> command = new ArrayList<String>();

				// The program path is one argument, even when it contains spaces.
				command.add(progInfo.program.trim());

				StringTokenizer argumentTokens = new StringTokenizer(
						progInfo.parameters);
				while (argumentTokens.hasMoreTokens()) {
					// Parameters are split on whitespace; %e becomes the entry text and %f the
					// file name, and quoteReplacement keeps any $ or \ in them literal.
					String argument = argumentTokens.nextToken().replaceAll(
							"%e", Matcher.quoteReplacement(entry.toString()));

					argument = argument.replaceAll("%f", Matcher.quoteReplacement(fileName));

					command.add(argument);
				}

				// current dir given?
				if (progInfo.executionDirectory != null && progInfo.executionDirectory.trim().equals("") == false)
					dir = new File(progInfo.executionDirectory.trim());

				// execute!
				Runtime.getRuntime().exec(
						command.toArray(new String[command.size()]), null, dir);
			}

			if (alert.hasAction((byte) 8)) {
				CommandLine.sendEmail(alert, entry, fileName);
			}
		}
	}

	/**
	 * Uses List.contains, so tabs are matched through LogAlert.equals; null tabs are skipped.
	 */
	public final static List<LogTab> findContextsWithAlert(LogAlert alert) {
		List<LogTab> returned = new ArrayList<LogTab>();

		for (LogTab tab : MainWindow.getInstance().getTabs()) {
			if (tab != null) {
				if (tab.alerts.contains(alert))
					returned.add(tab);
			}
		}

		return returned;
	}

	/**
	 * Each tab's displayed alert count is refreshed after each removal.
	 */
	public final static void removeAlerts(List<LogAlert> alerts) {
		List<LogTab> contexts = null;

		for (LogAlert alert : alerts) {
			contexts = findContextsWithAlert(alert);

			for (LogTab fileContext : contexts) {
				fileContext.alerts.remove(alert);

				fileContext.infoBar.getStatusPanel().setAlertCount(
						fileContext.alerts.size());
			}
		}
	}

}
