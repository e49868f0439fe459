/*
 * Public static, non-final app and OS version strings.
 */
package app.build;

public class VersionInfo {
    public static String APP_VERSION = "13.2.0.34";
    public static String OS_VERSION = "11.0.0";
}
