/*
 * Shows in a dialog the time elapsed between the first and last selected entries of the current
 * tab, or between a single selected entry and now. A single instance is bound to the main window
 * on the first getInstance call. When the tab's manager is a ParserProvider, each entry's date
 * comes from its own parser. Relative dates are used only when both entries share one parser.
 * Every failure, from an empty selection to a missing date, ends in an error dialog.
 */
package unnamed;

import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.business.MergedLogEntry;
import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.mgr.ParserProvider;
import com.tortaria.logmx.mgr.ParserUtils;
import com.tortaria.logmx.util.ErrorDialogs;

import java.util.Date;

public final class ElapsedTimeAction {

	private static ElapsedTimeAction instance = null;

	private MainWindow mainWindow = null;

	private ElapsedTimeAction(MainWindow mainWindow) {
		this.mainWindow = mainWindow;
	}

	public final static ElapsedTimeAction getInstance() {
		if (instance == null) {
			instance = new ElapsedTimeAction(
					MainWindow.getInstance());
		}

		return instance;
	}

	public final void showElapsedTime() {
		LogTab context = mainWindow.getCurrentTab();

		try {
			int[] rowSelection;

			if (((rowSelection = context.logTable.getSelectedRows()) != null)
					&& rowSelection.length > 0) {

				// The cast relies on column -1 yielding the row's whole LogEntry.
				LogEntry entry = (LogEntry) context.logTable
						.getValueAt(rowSelection[0], -1);

				LogEntry lastEntry = null;

				// Only the first and last selected rows count; rows between them are ignored.
				if (rowSelection.length >= 2) {
					lastEntry = (LogEntry) context.logTable
							.getValueAt(rowSelection[rowSelection.length - 1],
									-1);
				}

				LogFileParser parser = context.parser;
				LogFileParser lastParser = context.parser;
				ParserProvider provider = null;

				// A provider that lists parsers means merged entries, so both entries are cast to
				// MergedLogEntry to find each one's parser.
				if (context.manager instanceof ParserProvider) {
					provider = (ParserProvider) context.manager;

					if (provider.listParsers() != null) {
						parser = provider
								.getParser((MergedLogEntry) entry).parser;

						if (lastEntry != null) {
							lastParser = provider
									.getParser((MergedLogEntry) lastEntry).parser;
						}
					}
				}

				Date entryDate = null;
				Date lastEntryDate = null;

				// If either entry has no date, both dates stay null and the check further down
				// throws.
				if (lastEntry != null) {
					if (entry.getDate() != null
							&& lastEntry.getDate() != null) {

						// both parsers are the same
						if (parser == lastParser) {

							// try to see if format handles relative dates
							entryDate = parser.getRelativeEntryDate(entry);

							// no? then try with absolute date
							if (entryDate == null) {

								// store absolute timestamps
								entryDate = parser.getAbsoluteEntryDate(entry);
								lastEntryDate = lastParser
										.getAbsoluteEntryDate(lastEntry);
							} else {
								// The second entry follows the first entry's choice, so both dates
								// are either relative or absolute and can be compared.
								lastEntryDate = lastParser
										.getRelativeEntryDate(lastEntry);
							}

						} else {
							// store absolute timestamps
							entryDate = parser.getAbsoluteEntryDate(entry);

							// Entries from different parsers can only be compared through absolute
							// dates, so a missing one is an error.
							lastEntryDate = lastParser
									.getAbsoluteEntryDate(lastEntry);

							// absolute dates required here!
							if (entryDate == null) {
								throw new Exception(
										"Parser ["
												+ parser.getDescriptionForUser()
												+ "]\n"
												+ "couldn't give two ABSOLUTE dates which "
												+ "are required for merged files.");
							}

							if (lastEntryDate == null) {
								throw new Exception(
										"Parser ["
												+ lastParser
														.getDescriptionForUser()
												+ "] couldn't give two ABSOLUTE dates which "
												+ "are required for merged files.");
							}
						}
					}

				} else {
					// single selection: elapsed time up to now,
					// which requires an absolute date
					entryDate = parser.getAbsoluteEntryDate(entry);
					// A single selection measures up to the current time.
					if (entryDate != null) {
						lastEntryDate = new Date();

					} else
						throw new Exception(
								"This file format ("
										+ parser.getDescriptionForUser()
										+ ")\ndoesn't handle absolute dates (no day/month/year specified in file).");
				}

				if (entryDate != null && lastEntryDate != null) {
					// Swapping keeps the difference non-negative whatever the selection order:
					// entries at 10:05 and 10:00 are swapped, giving 300000 ms.
					if (entryDate.after(lastEntryDate)) {
						Date temp = entryDate;
						entryDate = lastEntryDate;
						lastEntryDate = temp;
					}

				} else {
					throw new Exception("Parser ["
							+ parser.getDescriptionForUser() + "]\n"
							+ "couldn't give two dates.");
				}

				long timeDiff = lastEntryDate.getTime()
						- entryDate.getTime();

				// The difference is in milliseconds.
				String strDiff = ParserUtils.formatDuration(timeDiff);

				// simple or multiple selection?
				String message = "Elapsed time between entries";

				if (rowSelection.length == 1)
					message = "Elapsed time since selected entry";

				ErrorDialogs
						.showMessage(
								"<HTML>"
										+ message
										+ ": <BR><B>"
										+ strDiff
										+ "</B></HTML>",
								mainWindow);
			} else {
				// An empty selection is reported through the same error dialog as the other
				// failures.
				throw new Exception("Invalid selection");
			}

		} catch (Exception e) {
			ErrorDialogs.showError("Unable to compute elapsed time:\n"
					+ e.getMessage(), mainWindow);
		}
	}
}
