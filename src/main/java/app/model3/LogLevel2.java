package app.model3;

import androidx.annotation.Nullable;

/**
 * Level of a log line. Stored as its ordinal, so the order of the constants must stay fixed.
 */
public enum LogLevel2 {
    DEBUG,
    INFO,
    WARNING,
    ERROR;

    /**
     * The level with the given ordinal, or null when the value is out of range.
     */
    public static LogLevel2 fromValue(@Nullable Integer value) {
        if (value == null || value < 0 || value >= values().length) {
            return null;
        }
        return values()[value];
    }
}
