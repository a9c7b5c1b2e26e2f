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

import java.io.BufferedInputStream;
import java.io.BufferedReader;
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
    /** Last size and date read, given back while the server can't be reached. */
    private LogFileInfo lastInfo = new LogFileInfo(0, 0);

    @Override
    public String getName() {
        return "SSH file manager";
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

    /**
     * Closes the streams; the connection is closed only when the manager is dropped (without
     * force), so the reads of a tab share one. A connection lost meanwhile is made again.
     */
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
            if (force) {
                return;
            }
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
        synchronized (READ_MUTEX) {
            try (InputStream in = channel().get(path)) {
                return readHeader(in, n);
            }
        }
    }
}
