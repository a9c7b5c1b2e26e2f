/*
 * Runs the application as a separate Java process from a copied install directory, and judges each
 * run by its exit code and output text. The runs cover help, a syntax error, an export that stops
 * after reading entries, an unknown alert name, and monitoring a file whose appended ERROR line
 * runs a shell script and sends mail. Setup runs once: it builds the install directory, starts a
 * GreenMail SMTP server on a free port and writes a settings file made of the shipped properties
 * plus the alert and the SMTP setting. The helpers start the process with its output in a file,
 * then either wait for it to end or poll a file for a text.
 */
package com.tortaria.logmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.tortaria.logmx.business.FilterRule;
import com.tortaria.logmx.business.LogAlert;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ExportColumns;

/**
 * The console modes, run as a user runs them: LogMX in its own JVM, from an install directory
 * whose settings hold an alert "errors" (entries of level ERROR run a program and send an e-mail
 * to an SMTP server on localhost).
 */
public class ConsoleModesTest {

    /**
     * Install directory shared by all tests. It holds the copied classes and pics, the config
     * folder, the script, the logs and the output files the tests write.
     */
    private static File dir;
    private static GreenMail mail;

    /**
     * A log line with date and milliseconds, thread in brackets, level, logger, a dash and the
     * message; ERROR and INFO are the levels used.
     */
    private static String line(String level, String msg) {
        return "2026-12-17 10:00:00,000 [main] " + level + " com.example.App - " + msg;
    }

    @BeforeClass
    public static void install() throws Exception {
        dir = Files.createTempDirectory("logmx-console").toFile();
        // copies: the class loader resolves a link to target/classes, the install dir of the build
        assertEquals(0, new ProcessBuilder("cp", "-r", "target/classes", "target/pics", dir.getPath()).start().waitFor());
        new File(dir, "config").mkdir();
        // dynamicPort lets the server take a free port; the port is read back with
        // getSmtp().getPort() when the smtp setting is written.
        mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        mail.start();
        File script = new File(dir, "notify.sh");
        // The script appends its first argument to program.out, which the monitoring test polls.
        // The alert passes %e there, and the test expects the ERROR message to show up in that
        // file.
        Files.write(script.toPath(), Arrays.asList("#!/bin/sh", "echo \"$1\" >> " + dir + "/program.out"));
        script.setExecutable(true);
        LogAlert alert = new LogAlert();
        alert.name = "errors";
        alert.actions = 4 | 8;
        alert.trigger.getCondition().add(new FilterRule(ExportColumns.LEVEL, FilterRule.IS, "ERROR", true));
        alert.program.program = script.getPath();
        alert.program.parameters = "%e";
        alert.email.to = "ops@localhost";
        alert.email.subject = "Alert on %f";
        alert.email.text = "%e";
        // Starts from the shipped properties, so parsers and managers stay as in the build; only
        // alert.0 and smtp are set on top.
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream("target/config/logmx.properties")) {
            p.load(in);
        }
        p.setProperty("alert.0", alert.toString());
        // The SMTP setting is one joined list: host, the server's port, a sender, two false flags,
        // an empty string and a null. join keeps the empty value and the null apart.
        p.setProperty("smtp", ParserTextUtils.join(Arrays.asList("127.0.0.1", mail.getSmtp().getPort(),
            "logmx@localhost", false, false, "", null)));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "config/logmx.properties"))) {
            p.store(out, null);
        }
    }

    @AfterClass
    public static void stopMail() {
        mail.stop();
    }

    private static File log(String name, String... lines) throws IOException {
        File f = new File(dir, name);
        Files.write(f.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
        return f;
    }

    /** Starts LogMX with these arguments; its output goes to the file out. */
    private static Process start(File out, String... args) throws IOException {
        // The copied classes come first on the class path, so the main class loads from inside the
        // install directory rather than from target/classes.
        List<String> cmd = new ArrayList<String>(Arrays.asList("java", "-cp",
            dir + "/classes" + File.pathSeparator + System.getProperty("java.class.path"), LogMX.class.getName()));
        cmd.addAll(Arrays.asList(args));
        // Standard error is merged into the same file, so text printed on either stream reaches
        // the checks.
        return new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(out).start();
    }

    private static String read(File f) throws IOException {
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }

    /** Runs LogMX to its end; its exit code, then its output. */
    private static String run(String... args) throws Exception {
        // A new temporary file for each run, so runs never read each other's output.
        File out = File.createTempFile("out", ".txt", dir);
        Process p = start(out, args);
        // Fails after 60 seconds rather than hanging. The result starts with the exit code and a
        // space, which the tests match with startsWith, for example "0 " for help.
        assertTrue("ended", p.waitFor(60, TimeUnit.SECONDS));
        return p.exitValue() + " " + read(out);
    }

    private static void waitFor(File f, String text) throws Exception {
        // Polls every 100 ms for up to 30 seconds, rereading the whole file each time. On timeout,
        // the failure message shows the file's content.
        long end = System.currentTimeMillis() + 30000;
        while (!read(f).contains(text)) {
            assertTrue("\"" + text + "\" in " + f + ":\n" + read(f), System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }

    @Test
    public void helpAndSyntaxErrorExitCodes() throws Exception {
        String help = run("--help");
        assertTrue(help, help.startsWith("0 ") && help.contains("--monitor"));
        // The log named here does not exist and no output option is given; the run is expected to
        // end with code 255 and a syntax error message.
        String error = run("--console", "--export", "csv", new File(dir, "none.log").getPath());
        assertTrue(error, error.startsWith("255 ") && error.contains("SYNTAX ERROR"));
    }

    @Test
    public void exportStopsAtEvaluationGateAfterReadingEntries() throws Exception {
        String out = new File(dir, "out.csv").getPath();
        String gated = run("--console", "--export", "csv", "--output", out,
            log("export.log", line("INFO", "one"), line("ERROR", "two")).getPath());
        // With two entries read, the export ends with code 20 and mentions the evaluation version.
        // An empty log ends with 0 and "No log entry read", so the gate only comes after entries
        // are read. Neither run creates the output file.
        assertTrue(gated, gated.startsWith("20 ") && gated.contains("evaluation version"));
        String empty = run("--console", "--export", "csv", "--output", out, log("empty.log").getPath());
        assertTrue("the gate follows the entries read: " + empty,
            empty.startsWith("0 ") && empty.contains("No log entry read"));
        assertFalse(new File(out).exists());
    }

    @Test
    public void unknownAlertExits11() throws Exception {
        String out = run("--console", "--monitor", "nosuch", log("m.log", line("INFO", "one")).getPath());
        assertTrue(out, out.startsWith("11 ") && out.contains("nosuch"));
    }

    @Test
    public void appendedErrorRunsProgramAndSendsEmail() throws Exception {
        File log = log("monitored.log", line("INFO", "started"));
        File out = new File(dir, "monitor.out");
        // --verbose makes the process print the start of monitoring and each alert fired, and the
        // test waits on both.
        Process p = start(out, "--console", "--monitor", "errors", "--verbose", log.getPath());
        try {
            // The lines are appended only once monitoring has started, so they arrive as new lines
            // and not as the file's first content.
            waitFor(out, "Monitoring file");
            Files.write(log.toPath(), Arrays.asList(line("INFO", "calm"), line("ERROR", "disk full")),
                StandardOpenOption.APPEND);
            waitFor(new File(dir, "program.out"), "disk full");
            // The INFO line came in the same write, but only the ERROR entry may reach the script.
            assertFalse(read(new File(dir, "program.out")).contains("calm"));
            waitFor(out, "alert \"errors\" on " + log.getPath());
            assertTrue("e-mail received", mail.waitForIncomingEmail(30000, 1));
            MimeMessage m = mail.getReceivedMessages()[0];
            assertEquals("ops@localhost", m.getAllRecipients()[0].toString());
            assertTrue(m.getSubject(), m.getSubject().contains("monitored.log"));
            assertTrue(String.valueOf(m.getContent()).contains("disk full"));
        } finally {
            // Monitoring does not end by itself, so the process is destroyed whatever the outcome.
            p.destroy();
        }
    }
}
