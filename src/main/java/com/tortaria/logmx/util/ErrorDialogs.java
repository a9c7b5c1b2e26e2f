package com.tortaria.logmx.util;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Message, warning, error and confirmation dialogs. In console mode they are printed instead.
 */
public final class ErrorDialogs {

    private static volatile boolean console = false;

    private ErrorDialogs() {
    }

    /**
     * Prints every message on the console instead of opening dialogs.
     */
    public static void setConsoleMode(boolean on) {
        console = on;
    }

    public static boolean isConsoleMode() {
        return console;
    }

    public static void showError(String msg, Component parent) {
        show(msg, "LogMX error", JOptionPane.ERROR_MESSAGE, parent);
    }

    public static void showWarning(String msg, Component parent) {
        show(msg, "LogMX warning", JOptionPane.WARNING_MESSAGE, parent);
    }

    public static void showInfo(String msg, Component parent) {
        show(msg, "LogMX", JOptionPane.INFORMATION_MESSAGE, parent);
    }

    public static void showMessage(String msg, Component parent) {
        show(msg, "LogMX", JOptionPane.PLAIN_MESSAGE, parent);
    }

    /**
     * Asks a yes/no question.
     *
     * @return 0 for yes (always yes in console mode), 1 for no
     */
    public static int confirm(String msg, Component parent) {
        if (console) {
            System.out.println(plain(msg) + " (yes)");
            return 0;
        }
        int answer = JOptionPane.showConfirmDialog(parent, content(msg), "LogMX",
            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        return answer == JOptionPane.YES_OPTION ? 0 : 1;
    }

    /**
     * A progress line printed on the console.
     */
    public static void logMessage(String msg, Component parent) {
        System.out.println(plain(msg));
    }

    private static void show(String msg, String title, int type, Component parent) {
        if (console) {
            if (type == JOptionPane.ERROR_MESSAGE || type == JOptionPane.WARNING_MESSAGE) {
                System.err.println(plain(msg));
            } else {
                System.out.println(plain(msg));
            }
            return;
        }
        JOptionPane.showMessageDialog(parent, content(msg), title, type);
    }

    /**
     * Long texts, such as stack traces, are shown in a scrolled text area.
     */
    private static Object content(String msg) {
        if (msg == null || msg.startsWith("<HTML>") || msg.startsWith("<html>")
            || (msg.length() < 1500 && msg.split("\n").length < 25)) {
            return msg;
        }
        JTextArea area = new JTextArea(msg);
        area.setEditable(false);
        JScrollPane scroll = new JScrollPane(area);
        scroll.setPreferredSize(new Dimension(700, 400));
        return scroll;
    }

    private static String plain(String msg) {
        if (msg == null) {
            return "";
        }
        return msg.replaceAll("(?i)<BR>", "\n").replaceAll("<[^>]*>", "");
    }
}
