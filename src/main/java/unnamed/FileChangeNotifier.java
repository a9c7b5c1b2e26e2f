package unnamed;

import com.tortaria.logmx.AppSettings;
import com.tortaria.logmx.mgr.LogFileInfo;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.managers.LocalFileManager;

/**
 * Thread polling the file of a file context and notifying a listener when the
 * file date or size changes.
 */
public final class FileChangeNotifier extends Thread {

	/**
	 * File manager whose file will be checked for changes.
	 */
	private LogFileManager fileManager = null;

	/**
	 * Owner file context.
	 */
	private LogTab context = null;

	/**
	 * Listener to notify when a file change is detected and "normal" mode is
	 * used (see {@link #alternate}).
	 */
	private FileChangeListener normalListener = null;

	/**
	 * Listener to notify when a file change is detected and "alternate" mode is
	 * used (see {@link #alternate}).
	 */
	private FileChangeListener alternateListener = null;

	/**
	 * Last detected file date.
	 */
	private long lastFileDate = -1;

	/**
	 * Last detected file size.
	 */
	private long lastFileSize = -1;

	/**
	 * If <code>false</code>, changes are sent to the "normal" listener, and
	 * only checked when automatic refresh is enabled. If <code>true</code>,
	 * changes are always checked and sent to the "alternate" listener.
	 */
	private boolean alternate = false;

	/**
	 * Polling interval in ms: 800 ms for local files, taken from the
	 * application settings otherwise.
	 */
	private final int pollInterval;

	/**
	 * Shared by every notifier instance. Polls of all tabs and every stopNotifier call are
	 * serialized against each other.
	 */
	private static final Object LOCK = new Object();

	/**
	 * Constructor for owner file context.
	 * 
	 * @param context
	 *            File context.
	 */
	public FileChangeNotifier(LogTab context) {
		// The thread name carries the context identifier, so each tab's poller can be told apart.
		super("LogMX_FileModifNotifier#" + context.getIndex());

		this.context = context;

		this.fileManager = this.context.manager;

		// Local files are polled every 800 ms. Any other manager, and a null one, uses the remote
		// refresh interval from the settings.
		if ((fileManager != null) && (fileManager instanceof LocalFileManager))
			pollInterval = 800;
		else
			pollInterval = AppSettings.remoteRefreshInterval;
	}

	/**
	 * <p>
	 * Processing loop. It simply check file date and size periodically, and if
	 * a change is detected, the appropriate listener is notified.
	 * </p>
	 * 
	 * @see java.lang.Thread#run()
	 */
	@Override
	public final void run() {

		while (true) {

			synchronized (LOCK) {
				// A null manager is the stop signal set by stopNotifier. Checking it under LOCK
				// means no poll starts after stopNotifier has returned.
				if (fileManager == null)
					break;

				if (AppSettings.autoRefresh || alternate) {

					LogFileInfo fileInfo = null;

					// Reading the file info under the manager's read mutex keeps it from
					// interleaving with reads of the file content.
					synchronized (fileManager.READ_MUTEX) {
						fileInfo = fileManager.getCurrentFileInfo();
					}

					long fileDate = fileInfo.getFileDate();
					long fileSize = fileInfo.getFileSize();

					// The first poll only records a baseline, and no event is sent for it.
					if (lastFileDate == -1) {

						lastFileDate = fileDate;
						lastFileSize = fileSize;

					} else if (lastFileDate != fileDate
							|| lastFileSize != fileSize) {

						// The flag is true when the file shrank, e.g. 5000 bytes then 120 bytes.
						FileChangeEvent event = new FileChangeEvent(context,
								(fileSize < lastFileSize), fileInfo);

						// The baseline moves to the new state, so the next poll reports only later
						// changes.
						lastFileDate = fileDate;
						lastFileSize = fileSize;

						if (alternate)
							alternateListener.onFileChange(event);
						else
							normalListener.onFileChange(event);
					}
				}
			}

			try {

				// The sleep is outside LOCK, so stopNotifier and other notifiers are not blocked
				// during the wait.
				sleep(pollInterval);

			} catch (InterruptedException ie) {
				// An interrupt does not end the loop. Only stopNotifier ends it.
				ie.printStackTrace();
			}
		}
	}

	/**
	 * Stops current notifier.
	 */
	public final void stopNotifier() {
		synchronized (LOCK) {
			fileManager = null;
		}
	}

	/**
	 * Sets notification mode. <br/>
	 * See {@link #alternate} for more information.
	 * 
	 * @param alternate
	 *            If <code>true</code>, "alternate" mode is active.
	 */
	public final void setAlternate(boolean alternate) {
		this.alternate = alternate;
	}

	/**
	 * Sets a new listener for "alternate" mode. <br/>
	 * See {@link #alternate} for more information.
	 * 
	 * @param alternateListener
	 *            New listener for the "alternate" mode.
	 */
	public final void setAlternateListener(FileChangeListener alternateListener) {
		this.alternateListener = alternateListener;
	}

	/**
	 * Sets a new listener for "normal" mode. <br/>
	 * See {@link #alternate} for more information.
	 * 
	 * @param normalListener
	 *            New listener for the "normal" mode.
	 */
	public final void setNormalListener(FileChangeListener normalListener) {
		this.normalListener = normalListener;
	}

}
