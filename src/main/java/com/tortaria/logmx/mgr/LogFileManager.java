package com.tortaria.logmx.mgr;

import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.Icon;

import unnamed.Commands;

/**
 * Base of the managers, which read log files for LogMX. A manager serves the URLs of one
 * protocol; a new instance is made and initialized for each URL. Subclasses need a public
 * constructor without arguments.
 */
public abstract class LogFileManager {

    /** Lock shared by the reads and the file information polls. */
    public final Object READ_MUTEX = new Object();

    /** Charset name used to read the file. */
    protected String encoding = StringUtils.defaultCharset().name();

    /** Byte offset following the last line read at an offset. */
    protected long currentOffset = 0;

    public LogFileManager() {
    }

    /** Display name of the manager. */
    public abstract String getName();

    /** Version of the manager specification it complies with: the current one, by default. */
    public ManagerSpecVersion getSpecificationVersion() {
        return ManagerSpecVersion.CURRENT;
    }

    /** The parameters of its URLs, with their types and default values. */
    public abstract LogURL getTemplateLogURL();

    /** Its URLs: {parameter} parts and [optional] parts, e.g. "scp://{user}@{host}/{path}". */
    public abstract String getURLPattern();

    /** The protocol of its URLs, the part before "://". */
    public abstract String getProtocolName();

    /**
     * Sets the manager up for one URL.
     *
     * @param url the parameters read from the URL
     * @param rawUrl the URL as typed
     */
    public abstract void init(LogURL url, String rawUrl) throws Exception;

    /** The URL of the file read. */
    public abstract String getCurrentURL();

    /** Opens the file; its size may be negative if unknown. */
    public abstract LogFileInfo prepareForReading() throws Exception;

    /** Called after prepareForReading, before the first readLine. */
    public abstract void initReading() throws Exception;

    /** Next line of the file, null at its end. */
    public abstract String readLine() throws Exception;

    /** Current size and date of the file; called often, so it must be cheap. */
    public abstract LogFileInfo getCurrentFileInfo();

    /**
     * Closes what reading opened. Force is false when the manager is dropped (its tab closed,
     * its load failed): what is kept between reads, such as a connection, is closed too.
     */
    public abstract void releaseResources(boolean force);

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String getEncoding() {
        return encoding;
    }

    /** Called when the encoding changed after the file was opened. */
    public void newEncodingDetected() throws Exception {
    }

    /** Whether readLineAtOffset and getCurrentOffset work. */
    public boolean supportRandomAccess() {
        return false;
    }

    /** Whether readFileHeader works. */
    public boolean supportHeaderReading() {
        return false;
    }

    /**
     * Reads the line starting at a byte offset; the current offset then follows that line.
     */
    public AutoRefreshLineInfo readLineAtOffset(long offset) throws IOException {
        throw new IOException(getName() + " doesn't support random access");
    }

    /** Byte offset following the last line read at an offset. */
    public long getCurrentOffset() {
        return currentOffset;
    }

    /**
     * Reads the line starting at offset from a stream positioned there: its bytes up to "\n",
     * without a "\r" before it; its text is null when the stream is at its end. The current
     * offset then follows that line.
     */
    protected AutoRefreshLineInfo readLine(InputStream in, long offset) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b = in.read();
        while (b != -1 && b != '\n') {
            line.write(b);
            b = in.read();
        }
        currentOffset = offset + line.size() + (b == '\n' ? 1 : 0);
        if (b == -1 && line.size() == 0) {
            return new AutoRefreshLineInfo(null, true);
        }
        byte[] bytes = line.toByteArray();
        int length = bytes.length;
        if (length > 0 && bytes[length - 1] == '\r') {
            length--;
        }
        return new AutoRefreshLineInfo(new String(bytes, 0, length, encoding), b == -1);
    }

    /** The first bytes of the file, at most n (all of them when n is negative). */
    public byte[] readFileHeader(int n) throws Exception {
        throw new IOException(getName() + " doesn't support header reading");
    }

    /** The first bytes of a stream, at most n (all of them when n is negative). */
    protected static byte[] readHeader(InputStream in, int n) throws IOException {
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((n < 0 || header.size() < n)
            && (count = in.read(buffer, 0, n < 0 ? buffer.length
                : Math.min(buffer.length, n - header.size()))) > 0) {
            header.write(buffer, 0, count);
        }
        return header.toByteArray();
    }

    /** Icon of the tabs of its files. */
    public Icon getFileTypeIcon() {
        return Commands.getIcon("file_type.png");
    }

    /** Deletes the file; false if it cannot. */
    public boolean deleteFile() {
        return false;
    }

    /** Empties the file; false if it cannot. */
    public boolean flushFile() {
        return false;
    }
}
