package unnamed;

import com.tortaria.logmx.AppSettings;
import com.tortaria.logmx.business.EncodingSettings;
import com.tortaria.logmx.mgr.ParsingProgress;

/**
 * How to load a file: its name, its encoding, whether it is merged or watched, and the
 * progress to report to.
 */
public final class LoadOptions {

    public String fileName = null;
    public MergeScope scope = MergeScope.NO_MERGE;
    public MergeType mergeType = null;
    /** Progress the reader reports to; null for a new one. */
    public ParsingProgress progress = null;
    public boolean noRandomAccess = false;
    public EncodingSettings encodingOption = null;
    /** Watch the file: its content is read by auto-refresh as it grows. */
    public boolean autoRefresh = false;
    public WatchPriority watchPriority = WatchPriority.MEDIUM;
    public ViewConfig viewOptions = new ViewConfig();

    /** New options with the default encoding of the settings. */
    public static LoadOptions getDefault() {
        LoadOptions options = new LoadOptions();
        options.encodingOption = AppSettings.encodingSettings.copy();
        options.viewOptions.followTail = AppSettings.autoScroll;
        return options;
    }

    public LoadOptions copy() {
        LoadOptions c = new LoadOptions();
        c.fileName = fileName;
        c.scope = scope;
        c.mergeType = mergeType;
        c.progress = progress;
        c.noRandomAccess = noRandomAccess;
        c.encodingOption = (encodingOption == null) ? null : encodingOption.copy();
        c.autoRefresh = autoRefresh;
        c.watchPriority = watchPriority;
        c.viewOptions.followTail = viewOptions.followTail;
        return c;
    }
}
