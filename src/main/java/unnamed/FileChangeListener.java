package unnamed;

/**
 * Told when the file of a tab changes.
 */
public interface FileChangeListener {

    void onFileChange(FileChangeEvent event);
}
