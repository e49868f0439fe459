package navigation;

/**
 * Process-wide state of the launcher. active turns true once the launcher has handled the first
 * authorization and routed on, so later authorization events do not route again.
 */
public final class LauncherState {
    public static volatile boolean active = false;

    private LauncherState() {
    }
}
