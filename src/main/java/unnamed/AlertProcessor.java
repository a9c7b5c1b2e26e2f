package unnamed;

import com.tortaria.logmx.business.LogAlert;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.util.StringUtils;

/**
 * Helper thread processing an alert asynchronously.
 */
final class AlertProcessor extends Thread {

	private LogAlert alert = null;

	private LogEntry entry = null;

	private LogTab context = null;

	private StatusPanel statusPanel = null;

	private AlertLog alertLog = null;

	/**
	 * Constructor taking an alert to process.
	 * 
	 * @param threadName
	 *            Name of this thread.
	 * @param alert
	 *            Alert to process.
	 * @param entry
	 *            Log entry to fire this alert.
	 * @param context
	 *            File tab in which this alert has been triggered.
	 * @param statusPanel
	 *            Status bar in which processing status will be shown.
	 * @param alertLog
	 *            Alert log where processing status is recorded.
	 */
	AlertProcessor(String threadName, LogAlert alert, LogEntry entry,
			LogTab context, StatusPanel statusPanel, AlertLog alertLog) {

		super(threadName);

		this.alert = alert;
		this.entry = entry;
		this.context = context;
		this.statusPanel = statusPanel;
		this.alertLog = alertLog;
	}

	/**
	 * <p>
	 * Executes the actions of the alert, then records the result in the alert
	 * log.
	 * </p>
	 */
	@Override
	public final void run() {
		try {
			// Runs under AlertUtils.LOCK, so actions of alerts fired close together execute one
			// after another.
			AlertUtils.executeAlertActions(alert, entry,
					context.fileName);

			// The status panel is finished once the actions have run, here or on failure below.
			statusPanel.finish();

			alertLog.log(context, alert, entry, 1 /* success */, null);

		} catch (Exception e) {
			// On failure, status 2 is logged with the full stack trace as extended description,
			// and the thread ends.
			String extendedDesc = StringUtils
					.getStackTraceText(e);

			alertLog.log(context, alert, entry, 2 /* failure */,
					extendedDesc);

			statusPanel.finish();

			e.printStackTrace();

		}
	}
}
