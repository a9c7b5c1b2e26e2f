package unnamed;

import com.tortaria.logmx.AppSettings;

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

    /** Whether that path or URL is bookmarked; the paths are compared exactly. */
    public static boolean isBookmarked(String path) {
        for (Bookmark b : AppSettings.bookmarks) {
            if (b.getPath().equals(path)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return path;
    }
}
