/*
 * Reads a local file in two ways. Sequentially, prepareForReading closes earlier streams and
 * initReading opens a reader that readLine walks in the manager's encoding. By byte offset,
 * readLineAtOffset keeps a stream positioned after the last line read, so consecutive offsets read
 * on without reopening. deleteFile and flushFile call releaseResources first, so none of this
 * manager's streams stays open on the file.
 */
package com.tortaria.logmx.mgr.managers;

import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.business.LogURLParameter;
import com.tortaria.logmx.business.LogURLParameterType;
import com.tortaria.logmx.mgr.AutoRefreshLineInfo;
import com.tortaria.logmx.mgr.LogFileInfo;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.ParserUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads local files (protocol "file", or no protocol). Offsets are byte offsets.
 */
public class LocalFileManager extends LogFileManager {

    private File file = null;
    private BufferedReader reader = null;
    /** Stream of readLineAtOffset, positioned at currentOffset; null after the end of the file. */
    private InputStream randomStream = null;

    @Override
    public String getName() {
        return "Local file manager";
    }

    @Override
    public LogURL getTemplateLogURL() {
        return new LogURL(new LogURLParameter("path", LogURLParameterType.STRING, false, null));
    }

    @Override
    public String getURLPattern() {
        return "[file://]{path}";
    }

    @Override
    public String getProtocolName() {
        return "file";
    }

    @Override
    public void init(LogURL url, String rawUrl) throws Exception {
        Object path = url.getValue("path");
        // When the URL gives no path parameter, the whole typed URL is taken as the path; it is
        // made absolute so getCurrentURL gives a full path.
        file = new File(path == null ? rawUrl : path.toString()).getAbsoluteFile();
        // isFile is false both for a directory and for a missing file, so either one makes init
        // fail.
        if (!file.isFile()) {
            throw new Exception("File not found: " + file);
        }
    }

    @Override
    public String getCurrentURL() {
        return file.getPath();
    }

    @Override
    public LogFileInfo prepareForReading() throws Exception {
        // Closing any earlier streams first lets the file be read again from its start.
        releaseResources(true);
        return getCurrentFileInfo();
    }

    @Override
    public void initReading() throws Exception {
        reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), encoding));
    }

    @Override
    public void newEncodingDetected() throws Exception {
        if (reader != null) {
            reader.close();
            // A reader decodes with the encoding it was opened with, so a new encoding needs a new
            // reader, which starts again at the beginning of the file.
            initReading();
        }
    }

    @Override
    public String readLine() throws Exception {
        return reader.readLine();
    }

    @Override
    public LogFileInfo getCurrentFileInfo() {
        return new LogFileInfo(file.length(), file.lastModified());
    }

    @Override
    public void releaseResources(boolean force) {
        try {
            if (reader != null) {
                reader.close();
            }
            if (randomStream != null) {
                randomStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        reader = null;
        randomStream = null;
    }

    @Override
    public boolean supportRandomAccess() {
        return true;
    }

    @Override
    public boolean supportHeaderReading() {
        return true;
    }

    @Override
    public AutoRefreshLineInfo readLineAtOffset(long offset) throws IOException {
        synchronized (READ_MUTEX) {
            // The file is reopened on the first call, after the end of the file was reached, or
            // when the offset is not where the last read stopped. For example, after a 10-byte
            // line and its newline are read at offset 0, currentOffset is 11, so a call at 11
            // continues on the same stream.
            if (randomStream == null || offset != currentOffset) {
                if (randomStream != null) {
                    randomStream.close();
                }
                FileInputStream in = new FileInputStream(file);
                in.getChannel().position(offset);
                randomStream = new BufferedInputStream(in);
            }
            AutoRefreshLineInfo info = readLine(randomStream, offset);
            if (info.endOfFileReached) {
                // the file may grow: the next read opens it again
                randomStream.close();
                randomStream = null;
            }
            return info;
        }
    }

    @Override
    public byte[] readFileHeader(int n) throws Exception {
        try (FileInputStream in = new FileInputStream(file)) {
            return readHeader(in, n);
        }
    }

    @Override
    public boolean deleteFile() {
        releaseResources(true);
        return file.delete();
    }

    @Override
    public boolean flushFile() {
        releaseResources(true);
        return ParserUtils.truncateFile(file);
    }
}
