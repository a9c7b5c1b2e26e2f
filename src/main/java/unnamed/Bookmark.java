package unnamed;

/**
 * A bookmarked file: its path or URL.
 */
public final class Bookmark {

    private final String path;

    public Bookmark(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return path;
    }
}
