/*
 * Logs an I/O failure as a categorized error: the exception's message is appended to the caller's
 * StringBuilder, which is thereby modified, and the combined text is logged.
 */
package app.logging;

import java.io.IOException;

import app.log.LogHelper;
import app.model3.LogCategory;

public class ErrorLogger {

    public static void logException(IOException exception, StringBuilder messageBuilder, String tag, LogCategory category) {
        messageBuilder.append(exception.getMessage());
        LogHelper.errorCategorized(tag, category, messageBuilder.toString());
    }

    /** Same as logException. */
    public static void logError(IOException exception, StringBuilder messageBuilder, String tag, LogCategory category) {
        logException(exception, messageBuilder, tag, category);
    }
}
