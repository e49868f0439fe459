/*
 * Joins a prefix and a message into one string and logs it as a categorized warning through
 * app.log.LogHelper.
 */
package app.logging2;

import app.model3.LogCategory;

public final class LogHelper {
    public static void logMessage(String prefix, String message, String tag, LogCategory category)
    {
        String fullMessage = new StringBuilder(prefix).append(message).toString();
        app.log.LogHelper.warnCategorized(tag, category, fullMessage);
    }
}
