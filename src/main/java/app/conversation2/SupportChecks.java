/*
 * Feature checks that report supported and enabled unconditionally.
 */
package app.conversation2;

public final class SupportChecks {

    @Deprecated
    public static boolean isSupported() {
        return true;
    }

    public static boolean isEnabled() {
        return true;
    }
}
