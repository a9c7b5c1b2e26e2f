package com.tortaria.logmx.business;

import java.util.Map;

/**
 * An entry of a merged tab: a copy of an entry of one of the merged inputs.
 */
public final class MergedLogEntry extends LogEntry implements ParserSpec {

    private final LogEntry source;
    private final int fileId;

    public MergedLogEntry(LogEntry source, int fileId) {
        this.source = source;
        this.fileId = fileId;
        setId(source.getId());
        setLevel(source.getLevel());
        setDate(source.getDate());
        setThread(source.getThread());
        setEmitter(source.getEmitter());
        setMessage(source.getMessage());
    }

    @Override
    public Map<String, Object> getUserDefinedFields() {
        return source.getUserDefinedFields();
    }

    /** The entry of the input this one copies. */
    public LogEntry getSource() {
        return source;
    }

    @Override
    public int getFileId() {
        return fileId;
    }
}
