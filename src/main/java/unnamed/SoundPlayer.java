package unnamed;

import java.io.File;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

/**
 * Plays the sound files of alerts: MIDI files through MidiAlertAction, others (wav, au, aiff)
 * as sampled sound.
 */
public final class SoundPlayer {

    private static final SoundPlayer instance = new SoundPlayer();

    private SoundPlayer() {
    }

    public static SoundPlayer getInstance() {
        return instance;
    }

    /** Starts playing a file; it goes on after this returns. */
    public void play(String path) throws Exception {
        String name = path.toLowerCase();
        if (name.endsWith(".mid") || name.endsWith(".midi")) {
            new MidiAlertAction(path).play();
            return;
        }
        Clip clip = AudioSystem.getClip();
        clip.open(AudioSystem.getAudioInputStream(new File(path)));
        clip.start();
    }
}
