package com.tortaria.logmx.business;

import com.tortaria.logmx.ParserTextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AlertTrigger;
import unnamed.EntryFilter;

/**
 * An alert: the entries that trigger it and the actions it runs. Action bits: 1 sound, 2 window
 * focus, 4 external program, 8 e-mail.
 */
public final class LogAlert {

    private static final String[] ACTION_NAMES = {"Sound", "Window focus", "External program", "E-mail"};

    public String name = "";
    /** Triggered by any entry, whatever its trigger. */
    public boolean anyEntry = false;
    public AlertTrigger trigger = new AlertTrigger(new ArrayList<FilterRule>());
    public int actions = 0;
    public SoundAlert sound = new SoundAlert();
    public ProgramAlert program = new ProgramAlert();
    public EmailAlert email = new EmailAlert();
    /** Ticked in the alerts table of a file; not stored. */
    public boolean selected = false;

    public boolean hasAction(byte flag) {
        return (actions & flag) != 0;
    }

    public String describeCondition() {
        return anyEntry ? "any entry" : EntryFilter.describeFilters(trigger.getCondition());
    }

    public String describeAction() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ACTION_NAMES.length; i++) {
            if (hasAction((byte)(1 << i))) {
                sb.append(sb.length() > 0 ? ", " : "").append(ACTION_NAMES[i]);
            }
        }
        return sb.toString();
    }

    /**
     * Stored form, read back by parse.
     */
    @Override
    public String toString() {
        return ParserTextUtils.join(Arrays.asList(name, anyEntry, actions,
            FilterRule.join(trigger.getCondition()), sound.useSystemSound, sound.soundFile,
            program.program, program.parameters, program.executionDirectory,
            email.to, email.cc, email.bcc, email.subject, email.text));
    }

    /**
     * Reverse of toString; null if the text is not an alert.
     */
    public static LogAlert parse(String text) {
        List<String> t = ParserTextUtils.split(text);
        if (t.size() < 14) {
            return null;
        }
        LogAlert a = new LogAlert();
        a.name = t.get(0);
        a.anyEntry = Boolean.parseBoolean(t.get(1));
        a.actions = Integer.parseInt(t.get(2));
        a.trigger = new AlertTrigger(FilterRule.split(t.get(3)));
        a.sound.useSystemSound = Boolean.parseBoolean(t.get(4));
        a.sound.soundFile = t.get(5);
        a.program.program = t.get(6);
        a.program.parameters = t.get(7);
        a.program.executionDirectory = t.get(8);
        a.email.to = t.get(9);
        a.email.cc = t.get(10);
        a.email.bcc = t.get(11);
        a.email.subject = t.get(12);
        a.email.text = t.get(13);
        return a;
    }
}
