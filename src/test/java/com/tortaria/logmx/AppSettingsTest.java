/*
 * Checks that the static settings survive a save and reload, and that the shipped configuration
 * loads as expected. The first test loads an empty temporary directory, fills every saved list,
 * then snapshots each list as text. It then saves, empties the lists and loads again, and compares
 * the snapshot with the reloaded lists. The second test loads target/config and looks for an
 * enabled parser of one given type and for the local file manager class among the managers.
 */
package com.tortaria.logmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortaria.logmx.business.FilterRule;
import com.tortaria.logmx.business.LogAlert;
import com.tortaria.logmx.mgr.managers.LocalFileManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import unnamed.ExportColumns;
import unnamed.ExportSettings;
import unnamed.ParserConfig;
import unnamed.RemoteLogSpec;

public class AppSettingsTest {

    @Test
    public void saveThenLoadKeepsEachList() throws Exception {
        String dir = Files.createTempDirectory("logmx-settings").toString();
        // The second load reads this same directory, so the comparison at the end only passes if
        // save wrote the lists here.
        AppSettings.load(dir);
        AppSettings.parsers.add(ParserConfig.parse("0//2-Mine//%d{HH:mm:ss} %p - %m%n---fr_FR"));
        AppSettings.parsers.add(ParserConfig.parse("1//0-Java//com.example.MyParser---en_US"));
        LogAlert alert = new LogAlert();
        // The name holds a comma and slashes, and the second rule has a date and a null value, so
        // the stored form must keep separators and nulls inside one alert.
        alert.name = "Errors, all/any";
        alert.actions = 1 | 8;
        alert.email.to = "ops@example.com";
        alert.trigger.getCondition().add(new FilterRule(ExportColumns.LEVEL, FilterRule.AT_LEAST, "ERROR", true));
        alert.trigger.getCondition().add(new FilterRule(ExportColumns.DATE, new Date(1000), null, false));
        AppSettings.logAlerts.add(alert);
        AppSettings.credentials.add(new RemoteLogSpec("bob", "host-1", "sftp", "secret", null, "phrase [eu]"));
        AppSettings.addRecentFile("/logs/a.log");
        AppSettings.addRecentFile("/logs/b-c.log");
        // The path a.log is added a second time, yet after the reload the list is a.log once, then
        // b-c.log.
        AppSettings.addRecentFile("/logs/a.log");
        // Built from the default's stored form and then changed, so the saved export settings
        // differ from the default that is restored before the reload.
        ExportSettings export = ExportSettings.parse(ExportSettings.getDefault().toString());
        export.separator = "|";
        export.columns.remove(0);
        AppSettings.exportSettings = export;
        // The snapshot is taken before save, so the assertion compares reloaded values with what
        // was in memory, not with the file.
        List<String> saved = stored();
        AppSettings.save();

        // The lists are emptied and the export settings reset, so the final assertion depends on
        // load and not on values left in memory.
        AppSettings.parsers.clear();
        AppSettings.logAlerts.clear();
        AppSettings.credentials.clear();
        AppSettings.exportSettings = ExportSettings.getDefault();
        AppSettings.load(dir);
        assertEquals(saved, stored());
        assertEquals(Arrays.asList("/logs/a.log", "/logs/b-c.log"), Arrays.asList(AppSettings.getRecentFiles()));
    }

    @Test
    public void shippedConfigHasAnEnabledLog4jParserAndTheManagers() {
        AppSettings.load(new File("target/config").getPath());
        boolean log4j = false;
        for (ParserConfig c : AppSettings.parsers) {
            // The flag becomes true once any enabled parser has type 2, and no later parser can
            // turn it back.
            log4j |= c.isEnabled() && c.getParser().getType() == 2;
        }
        assertTrue(log4j);
        assertTrue(AppSettings.managerClassNames.contains(LocalFileManager.class.getName()));
    }

    /** Stored forms of the lists that are saved. */
    private static List<String> stored() {
        // One string per list, in a fixed order. The single export settings object is wrapped in a
        // one-element list so it compares the same way.
        List<String> s = new ArrayList<String>();
        for (List<?> list : Arrays.asList(AppSettings.parsers, AppSettings.logAlerts, AppSettings.credentials,
            Arrays.asList(AppSettings.getRecentFiles()), Arrays.asList(AppSettings.exportSettings))) {
            s.add(list.toString());
        }
        return s;
    }
}
