package com.tortaria.logmx.util;

import com.tortaria.logmx.AppSettings;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import unnamed.MainWindow;
import unnamed.ProxyBypass;
import unnamed.ProxySettings;

/**
 * Version of this LogMX, and the check for a newer one: the update URL of the settings gives
 * the version text of the latest release.
 */
public final class AppLibrary {

    public static final String VERSION = "3.0.2";

    private AppLibrary() {
    }

    /**
     * Compares the running version with the latest one. A newer version is always reported; the
     * other outcomes only when the check is interactive.
     *
     * @return the message of the outcome
     */
    public static String checkVersion(boolean interactive) {
        try {
            String latest = readLatestVersion().trim();
            if (latest.startsWith("v")) {
                latest = latest.substring(1);
            }
            if (compareVersions(latest, VERSION) > 0) {
                String msg = "A new version of LogMX is available: v" + latest + " (this one is v" + VERSION + ").";
                ErrorDialogs.showInfo(msg, MainWindow.getInstance());
                return msg;
            }
            String msg = "LogMX is up to date (v" + VERSION + ").";
            if (interactive) {
                ErrorDialogs.showInfo(msg, MainWindow.getInstance());
            }
            return msg;
        } catch (Exception e) {
            String msg = "Unable to check for updates: " + StringUtils.formatException(e);
            if (interactive) {
                ErrorDialogs.showError(msg, MainWindow.getInstance());
            }
            return msg;
        }
    }

    private static String readLatestVersion() throws Exception {
        URL url = new URL(AppSettings.updateUrl);
        ProxySettings p = AppSettings.proxySettings;
        Proxy proxy = Proxy.NO_PROXY;
        if (ProxyBypass.shouldUseProxy(url.getHost(), p)) {
            proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(p.getHost(), p.getPort()));
        }
        URLConnection connection = url.openConnection(proxy);
        if (proxy != Proxy.NO_PROXY && p.isAuthRequired()) {
            String credentials = p.getUsername() + ":" + p.getPassword();
            connection.setRequestProperty("Proxy-Authorization",
                "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
        }
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            String line = in.readLine();
            if (line == null) {
                throw new Exception("Empty version text at " + url);
            }
            return line;
        }
    }

    /** The number a version part starts with, 0 if none. */
    private static int number(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** Compares dotted version numbers part by part. */
    static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? number(pa[i]) : 0;
            int y = i < pb.length ? number(pb[i]) : 0;
            if (x != y) {
                return x - y;
            }
        }
        return 0;
    }
}
