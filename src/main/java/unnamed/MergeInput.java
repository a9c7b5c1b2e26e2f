/*
 * Describes one merge source: its file name, a display name derived from it at construction, and
 * the parser and manager that LogMerger fills in once the source is loaded.
 */
package unnamed;

import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.util.StringUtils;

public final class MergeInput
{
    private String fileName;
    public String displayName;
    public LogFileParser parser;
    public LogFileManager manager;

    public MergeInput(String name)
    {
        this(name, null, null);
    }

    public MergeInput(String name, LogFileParser parser, LogFileManager mgr)
    {
        this.fileName = name;
        this.displayName = StringUtils.getDisplayName(this.fileName);
        this.parser = parser;
        this.manager = mgr;
    }

    public final String getFileName()
    {
        return this.fileName;
    }

    /**
     * displayName is recomputed from the file name rather than copied.
     */
    @Override
    public final Object clone()
    {
        return new MergeInput(fileName, parser, manager);
    }
}
