package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter of the sound editor's chooser: folders, and the sound files SoundPlayer plays.
 */
final class SoundFileFilter extends FileFilter {

    private static final String[] EXTENSIONS = {".wav", ".au", ".aif", ".aiff", ".mid", ".midi"};

    /** The editor is not used: the filter depends on nothing else. */
    SoundFileFilter(SoundAlertEditor editor) {
    }

    @Override
    public String getDescription() {
        return "Sound files (*.wav, *.au, *.aif, *.aiff, *.mid, *.midi)";
    }

    @Override
    public boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }
        String name = file.getName().toLowerCase();
        for (String extension : EXTENSIONS) {
            if (name.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
