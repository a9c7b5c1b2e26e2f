package unnamed;

import com.tortaria.logmx.LogMXApp;
import com.tortaria.logmx.business.LogAlert;
import com.tortaria.logmx.business.LogEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * History of the alerts triggered: when, which alert, on which file and entry, and the outcome
 * (0 ignored by the burst limit, 1 done, 2 failed). In verbose console mode each one is printed.
 */
public final class AlertLog {

    public static final String[] STATUS = {"Ignored (too many alerts)", "Done", "Failed"};
    /** How the time of a record is shown, here and in the alerts window. */
    static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static final AlertLog instance = new AlertLog();

    /** One triggered alert. */
    public static final class Record {
        public final Date time;
        public final String alert;
        public final String file;
        public final String entry;
        public final int status;
        public final String details;

        Record(Date time, String alert, String file, String entry, int status, String details) {
            this.time = time;
            this.alert = alert;
            this.file = file;
            this.entry = entry;
            this.status = status;
            this.details = details;
        }
    }

    private final List<Record> records = new ArrayList<Record>();
    private final List<Runnable> listeners = new ArrayList<Runnable>();

    private AlertLog() {
    }

    public static AlertLog getInstance() {
        return instance;
    }

    public void log(LogTab tab, LogAlert alert, LogEntry entry, int status, String details) {
        Record r = new Record(new Date(), alert.name, tab.fileName, entry.toString(), status, details);
        List<Runnable> toNotify;
        synchronized (this) {
            records.add(r);
            toNotify = new ArrayList<Runnable>(listeners);
        }
        if (LogMXApp.getInstance() != null && LogMXApp.getInstance().verbose) {
            System.out.println(new SimpleDateFormat(TIME_PATTERN).format(r.time) + " alert \""
                + r.alert + "\" on " + r.file + ": " + STATUS[status] + " [" + r.entry + "]"
                + (details == null ? "" : "\n" + details));
        }
        for (Runnable l : toNotify) {
            SwingUtilities.invokeLater(l);
        }
    }

    public synchronized List<Record> getRecords() {
        return new ArrayList<Record>(records);
    }

    /** Runs a task on the event thread after each new record. */
    public synchronized void addListener(Runnable listener) {
        listeners.add(listener);
    }
}
