package app.audio;

import app.model3.LogCategory;
import voice.ExceptionLogger;

/** Logs a caught exception with a message, as the voice code's ExceptionLogger does. */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void logException(Exception e, StringBuilder message, String tag, LogCategory category) {
        ExceptionLogger.logException(e, message, tag, category);
    }
}
