package unnamed;

import java.util.Arrays;

/**
 * Helpers for the arrays of visible levels, indexed by level index.
 */
public final class LevelUtils {

    private LevelUtils() {
    }

    public static boolean sameLevels(boolean[] a, boolean[] b) {
        return Arrays.equals(a, b);
    }
}
