package app.util;

import app.model3.LogCategory;
import voice.ExceptionLogger;

/** Logs an exception after the caller's message. */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void log(Exception e, StringBuilder message, String tag, LogCategory category) {
        ExceptionLogger.logException(e, message, tag, category);
    }
}
