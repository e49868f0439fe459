package app.model3;

import androidx.annotation.Nullable;

/**
 * Section a log line belongs to. Stored and passed between screens as its ordinal, so the order
 * of the constants must stay fixed.
 */
public enum LogCategory {
    General,
    Network,
    Voice,
    Message,
    Sync,
    Valritor;

    /**
     * The category with the given ordinal, or null when the value is out of range (-1 means none).
     */
    public static LogCategory fromValue(@Nullable Integer value) {
        if (value == null || value < 0 || value >= values().length) {
            return null;
        }
        return values()[value];
    }
}
