package app.logging;

import app.audio.MessageLogger;
import app.log.LogHelper;
import app.model3.LogCategory;

/**
 * LogHelper (debugCategorized, warnCategorized, ...) plus logMessage(prefix, value, tag, category),
 * which joins prefix and value and logs at warn level.
 */
public class CategoryLogger extends LogHelper {

    public static void logMessage(String prefix, String value, String tag, LogCategory category) {
        MessageLogger.logMessage(prefix, value, tag, category);
    }
}
