package unnamed;

import java.util.ArrayList;
import java.util.List;

import com.tortaria.logmx.AppSettings;
import com.tortaria.logmx.CommandLine;
import com.tortaria.logmx.ExitCode;
import com.tortaria.logmx.LogMXApp;
import com.tortaria.logmx.business.LogAlert;
import com.tortaria.logmx.util.ErrorDialogs;

/**
 * Checks the alerts requested on the command line and attaches them to the monitored files; exits if none of them exists.
 */
public final class AlertChecker extends ConsoleBase {
	private List<LogAlert> matchedAlerts = null;

	public AlertChecker(final CommandLine c) {
		super(c);
	}

	/**
	 * Checks if the requested alerts exist and sets them up so that they will monitor the files that will be loaded.
	 * 
	 * @param uris
	 *            - the URIs (Strings) of the files that will be loaded
	 * @param monitor
	 *            - lock notified once the files have been loaded
	 */
	public final void checkAlerts(final List<String> uris, final Object monitor) {
		if (uris.isEmpty()) {
			return;
		}

		final List<String> checkedAlertNames = commandLine.alertNames; // Get the checked alerts from the command line
		final List<LogAlert> allAlerts = AppSettings.logAlerts; // Get all the available LogAlerts
		this.matchedAlerts = new ArrayList<LogAlert>(checkedAlertNames.size());

		// Check if the checked alerts match existing alerts
		ErrorDialogs.showInfo("Checking alert(s)...", null);

		for (String checkedAlertName : checkedAlertNames) {
			// Go through all available alerts and see if the names match
			boolean found = false;

			for (LogAlert curAlert : allAlerts) {
				// See if the current alert equals the user-defined alert
				if (curAlert != null && checkedAlertName.equals(curAlert.name)) {
					found = true;
					this.matchedAlerts.add(curAlert);
					final String msg = "Using alert \"" + checkedAlertName + "\": when [" + curAlert.describeCondition() + "] do ["
							+ curAlert.describeAction() + "]";
					ErrorDialogs.showInfo(msg, null);
				}
			}

			if (!found) {
				ErrorDialogs.showWarning("Alert \"" + checkedAlertName + "\"" + " is not a known Alert, please create it first in graphical mode.",
						null);
			}
		}

		// See if we have any defined Alert that matches the command-line arguments
		if (this.matchedAlerts.isEmpty()) {
			ErrorDialogs.showError("No existing alert found, there must be at least one alert.", null);
			LogMXApp.exit(ExitCode.EXIT_CODE_CONSOLE_MONITORING_ALERT_ERROR);
		}

		// Wait until the files are loaded
		synchronized (monitor) {
			try {
				while (!NotifyingRunnable.isDone(monitor)) {
					monitor.wait();
				}
			} catch (InterruptedException ex) {
				ErrorDialogs.showError("Interrupted while waiting for file(s) loading", null);
				LogMXApp.exit(ExitCode.EXIT_CODE_CONSOLE_MONITORING_ERROR);
			}
		}

		// Start alerts for all tabs
		for (LogTab curTab : MainWindow.getInstance().getNonNullTabs()) {
			if (curTab.isLoaded()) {
				ErrorDialogs.showInfo("Monitoring file \"" + curTab.manager.getCurrentURL() + "\"...", null);
				final boolean autoRefreshStarted = MainWindow.getInstance().getActionManager().startAutoRefresh(curTab, true,
						1024L);

				if (!autoRefreshStarted) {
					ErrorDialogs.showError("Unable to start Auto Refresh.", null);
					LogMXApp.exit(ExitCode.EXIT_CODE_CONSOLE_MONITORING_ERROR);
				}

				curTab.alerts.addAll(this.matchedAlerts);
			}
		}
	}
}
