package com.tortaria.logmx.mgr.managers;

import com.tortaria.logmx.business.MergedLogEntry;
import com.tortaria.logmx.business.ParserSpec;
import com.tortaria.logmx.mgr.ParserProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import unnamed.LogTab;
import unnamed.MergeInput;

/**
 * Manager of a merged tab, whose URL is "merge://" followed by its sources separated by ";". A
 * source that is itself a merge has its ";" written "[-fsk-]". It gives each merged entry the
 * parser of its input.
 */
public final class MergeManager extends InternalManager implements ParserProvider {

    private static final String PREFIX = "merge://";
    private static final String NESTED_SEPARATOR = "[-fsk-]";

    private List<String> files = new ArrayList<String>();
    private List<MergeInput> inputs = new ArrayList<MergeInput>();

    @Override
    public String getName() {
        return "File merge";
    }

    @Override
    public String getProtocolName() {
        return "merge";
    }

    /** Merge of the files of open tabs. */
    public void initFromTabs(List<LogTab> tabs, boolean interlaced) {
        List<String> names = new ArrayList<String>();
        for (LogTab tab : tabs) {
            names.add(tab.fileName);
        }
        initFromFiles(names, null, interlaced);
    }

    /**
     * Merge of files; a file that is itself a merge URL is written as one nested source.
     *
     * @param inputs the inputs already read, or null
     * @param interlaced whether entries are merged in time order (the merger sorts them)
     */
    public void initFromFiles(List<String> fileNames, List<MergeInput> inputs, boolean interlaced) {
        this.files = new ArrayList<String>();
        for (String name : fileNames) {
            files.add(name.startsWith(PREFIX) ? name.substring(PREFIX.length()).replace(";", NESTED_SEPARATOR) : name);
        }
        if (inputs != null) {
            this.inputs = inputs;
        }
    }

    @Override
    public String getCurrentURL() {
        StringBuilder sb = new StringBuilder(PREFIX);
        for (int i = 0; i < files.size(); i++) {
            sb.append(i > 0 ? ";" : "").append(files.get(i));
        }
        return sb.toString();
    }

    /** The sources of a merge URL (or of the part after "merge://"). */
    public static List<String> splitFileList(String url) {
        String list = url.startsWith(PREFIX) ? url.substring(PREFIX.length()) : url;
        List<String> names = new ArrayList<String>();
        for (String name : Arrays.asList(list.split(";"))) {
            if (!name.isEmpty()) {
                names.add(name.contains(NESTED_SEPARATOR) ? PREFIX + name.replace(NESTED_SEPARATOR, ";") : name);
            }
        }
        return names;
    }

    public Collection<String> getFiles() {
        return files;
    }

    public void setInputs(List<MergeInput> inputs) {
        this.inputs = inputs;
    }

    public List<MergeInput> getInputs() {
        return inputs;
    }

    /** The input a merged entry comes from. */
    public MergeInput getInput(MergedLogEntry entry) {
        return getParser(entry);
    }

    /**
     * The input a merged entry comes from; for an input that is itself a merged tab, which has no
     * parser of its own, the input of the entry it merged.
     */
    @Override
    public MergeInput getParser(ParserSpec spec) {
        MergeInput input = inputs.get(spec.getFileId());
        if (input.parser == null && input.manager instanceof ParserProvider) {
            return ((ParserProvider)input.manager).getParser((ParserSpec)((MergedLogEntry)spec).getSource());
        }
        return input;
    }

    @Override
    public List<MergeInput> listParsers() {
        return inputs;
    }
}
