/*
 * Two logging levels, error and debug.
 */
package app.logging3;

public enum LogLevel2 {
    ERROR, DEBUG;

    /**
     * Builds a new array on each call.
     */
    public static LogLevel2[] allLevels() {
        return new LogLevel2[] { ERROR, DEBUG };
    }
}
