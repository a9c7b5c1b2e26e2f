package com.tortaria.logmx.mgr.managers;

import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.business.LogURLParameter;
import com.tortaria.logmx.business.LogURLParameterType;
import com.tortaria.logmx.mgr.AutoRefreshLineInfo;
import com.tortaria.logmx.mgr.LogFileInfo;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.ManagerSpecVersion;
import com.tortaria.logmx.mgr.ParserUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * Reads local files (protocol "file", or no protocol). Offsets are byte offsets.
 */
public class LocalFileManager extends LogFileManager {

    private File file = null;
    private BufferedReader reader = null;
    private RandomAccessFile randomFile = null;
    private long currentOffset = 0;

    @Override
    public String getName() {
        return "Local file manager";
    }

    @Override
    public ManagerSpecVersion getSpecificationVersion() {
        return ManagerSpecVersion.CURRENT;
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
        file = new File(path == null ? rawUrl : path.toString()).getAbsoluteFile();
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
            if (randomFile != null) {
                randomFile.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        reader = null;
        randomFile = null;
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
            if (randomFile == null) {
                randomFile = new RandomAccessFile(file, "r");
            }
            randomFile.seek(offset);
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int b = randomFile.read();
            if (b == -1) {
                currentOffset = offset;
                return new AutoRefreshLineInfo(null, true);
            }
            while (b != -1 && b != '\n') {
                line.write(b);
                b = randomFile.read();
            }
            currentOffset = randomFile.getFilePointer();
            byte[] bytes = line.toByteArray();
            int length = bytes.length;
            if (length > 0 && bytes[length - 1] == '\r') {
                length--;
            }
            return new AutoRefreshLineInfo(new String(bytes, 0, length, encoding), b == -1);
        }
    }

    @Override
    public long getCurrentOffset() {
        return currentOffset;
    }

    @Override
    public byte[] readFileHeader(int n) throws Exception {
        try (FileInputStream in = new FileInputStream(file)) {
            int size = (n < 0) ? (int)Math.min(file.length(), Integer.MAX_VALUE) : n;
            byte[] header = new byte[size];
            int read = 0;
            int count;
            while (read < size && (count = in.read(header, read, size - read)) > 0) {
                read += count;
            }
            return Arrays.copyOf(header, read);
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
