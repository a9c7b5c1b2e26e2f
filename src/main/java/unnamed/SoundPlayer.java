package unnamed;

import java.io.File;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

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
        try (AudioInputStream stream = AudioSystem.getAudioInputStream(new File(path))) {
            Clip clip = AudioSystem.getClip();
            // closed once played, which frees its line
            clip.addLineListener(new LineListener() {
                @Override
                public void update(LineEvent e) {
                    if (e.getType() == LineEvent.Type.STOP) {
                        clip.close();
                    }
                }
            });
            clip.open(stream);
            clip.start();
        }
    }
}
