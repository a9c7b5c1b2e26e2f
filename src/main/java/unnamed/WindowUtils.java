package unnamed;

/**
 * Window steps of the start-up.
 */
public final class WindowUtils {

    private WindowUtils() {
    }

    /** The window is shown: its settings may now be saved on exit. */
    public static void finishStartup() {
        MainWindow.getInstance().getActionManager().setReady();
    }
}
