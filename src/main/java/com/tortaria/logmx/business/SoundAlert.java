package com.tortaria.logmx.business;

/**
 * Sound action of an alert: the system beep, or a sound file.
 */
public final class SoundAlert implements Cloneable {

    public boolean useSystemSound = true;
    public String soundFile = null;

    @Override
    public Object clone() {
        SoundAlert s = new SoundAlert();
        s.useSystemSound = useSystemSound;
        s.soundFile = soundFile;
        return s;
    }
}
