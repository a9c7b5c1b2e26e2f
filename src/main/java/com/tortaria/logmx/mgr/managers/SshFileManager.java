package com.tortaria.logmx.mgr.managers;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.HostKeyRepository;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.SftpException;
import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.business.LogURLParameter;
import com.tortaria.logmx.business.LogURLParameterType;
import com.tortaria.logmx.mgr.AutoRefreshLineInfo;
import com.tortaria.logmx.mgr.LogFileInfo;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.ManagerSpecVersion;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import unnamed.EntryFilter;
import unnamed.RemoteLogSpec;
import unnamed.SshUserInfo;

/**
 * Reads log files of an SSH server (protocol "scp", e.g. scp://user@host:22/logs/app.log; the
 * path is relative to the user's home, "//" starts an absolute one). The connection takes the
 * stored account of that user, host and protocol (key file, passwords) and asks for what is
 * missing; the file is read through an SFTP channel. Offsets are byte offsets.
 */
public class SshFileManager extends LogFileManager {

    private static final String PROTOCOL = "scp";
    private static final int TIMEOUT = 30000;
    /** Host keys accepted while LogMX runs, shared by the managers of all tabs. */
    private static final HostKeyRepository HOST_KEYS = new JSch().getHostKeyRepository();

    private final JSch jsch = new JSch();
    private String user = null;
    private String host = null;
    private int port = 22;
    private String path = null;
    private String url = null;
    /** Kept between connections, so passwords and the host key are asked only once. */
    private SshUserInfo userInfo = null;
    private Session session = null;
    private ChannelSftp sftp = null;
    private BufferedReader reader = null;
    /** Stream of readLineAtOffset, positioned at currentOffset; null after the end of the file. */
    private InputStream randomStream = null;
    private long currentOffset = 0;
    /** Last size and date read, given back while the server can't be reached. */
    private LogFileInfo lastInfo = new LogFileInfo(0, 0);

    @Override
    public String getName() {
        return "SSH file manager";
    }

    @Override
    public ManagerSpecVersion getSpecificationVersion() {
        return ManagerSpecVersion.CURRENT;
    }

    @Override
    public LogURL getTemplateLogURL() {
        return new LogURL(new LogURLParameter("user", LogURLParameterType.STRING, false, null),
            new LogURLParameter("host", LogURLParameterType.STRING, false, null),
            new LogURLParameter("port", LogURLParameterType.INTEGER, true, 22),
            new LogURLParameter("path", LogURLParameterType.STRING, false, null));
    }

    @Override
    public String getURLPattern() {
        return "scp://{user}@{host}[:{port}]/{path}";
    }

    @Override
    public String getProtocolName() {
        return PROTOCOL;
    }

    /** Connects with the stored account and checks that the file exists. */
    @Override
    public void init(LogURL logUrl, String rawUrl) throws Exception {
        user = (String)logUrl.getValue("user");
        host = (String)logUrl.getValue("host");
        port = (Integer)logUrl.getValue("port");
        path = (String)logUrl.getValue("path");
        url = rawUrl;
        RemoteLogSpec account = EntryFilter.findCredential(user, host, PROTOCOL);
        String keyFile = account == null ? null : account.getArguments();
        if (keyFile != null) {
            jsch.addIdentity(keyFile);
        }
        jsch.setHostKeyRepository(HOST_KEYS);
        userInfo = new SshUserInfo(user, host, PROTOCOL, keyFile);
        synchronized (READ_MUTEX) {
            channel().stat(path);
        }
    }

    /** The SFTP channel, connected first if needed; passwords to remember are stored then. */
    private ChannelSftp channel() throws JSchException {
        if (sftp == null || !sftp.isConnected()) {
            if (session == null || !session.isConnected()) {
                session = jsch.getSession(user, host, port);
                session.setUserInfo(userInfo);
                session.connect(TIMEOUT);
                userInfo.savePasswords();
            }
            sftp = (ChannelSftp)session.openChannel("sftp");
            sftp.connect(TIMEOUT);
        }
        return sftp;
    }

    @Override
    public String getCurrentURL() {
        return url;
    }

    @Override
    public LogFileInfo prepareForReading() throws Exception {
        releaseResources(true);
        synchronized (READ_MUTEX) {
            return fileInfo();
        }
    }

    @Override
    public void initReading() throws Exception {
        synchronized (READ_MUTEX) {
            reader = new BufferedReader(new InputStreamReader(channel().get(path), encoding));
        }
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
        synchronized (READ_MUTEX) {
            return reader.readLine();
        }
    }

    @Override
    public LogFileInfo getCurrentFileInfo() {
        synchronized (READ_MUTEX) {
            try {
                return fileInfo();
            } catch (Exception e) {
                return lastInfo;
            }
        }
    }

    private LogFileInfo fileInfo() throws Exception {
        SftpATTRS attrs = channel().stat(path);
        lastInfo = new LogFileInfo(attrs.getSize(), attrs.getMTime() * 1000L);
        return lastInfo;
    }

    /** Closes the streams and the connection; the next read connects again. */
    @Override
    public void releaseResources(boolean force) {
        synchronized (READ_MUTEX) {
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
            if (sftp != null) {
                sftp.disconnect();
            }
            if (session != null) {
                session.disconnect();
            }
            sftp = null;
            session = null;
        }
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
            try {
                if (randomStream == null || offset != currentOffset) {
                    if (randomStream != null) {
                        randomStream.close();
                    }
                    randomStream = new BufferedInputStream(channel().get(path, null, offset));
                }
            } catch (JSchException | SftpException e) {
                throw new IOException(e);
            }
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int b = randomStream.read();
            while (b != -1 && b != '\n') {
                line.write(b);
                b = randomStream.read();
            }
            currentOffset = offset + line.size() + (b == '\n' ? 1 : 0);
            if (b == -1) {
                // the file may grow: the next read opens it again
                randomStream.close();
                randomStream = null;
                if (line.size() == 0) {
                    return new AutoRefreshLineInfo(null, true);
                }
            }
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
        synchronized (READ_MUTEX) {
            try (InputStream in = channel().get(path)) {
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
        }
    }
}
