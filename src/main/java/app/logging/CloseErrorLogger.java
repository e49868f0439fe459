package app.logging;

import java.io.IOException;

import app.model3.LogCategory;

/**
 * ErrorLogger for failures to close a stream: log appends the exception's message to the
 * caller's builder and logs it at error level.
 */
public class CloseErrorLogger extends ErrorLogger {

    public static void log(IOException exception, StringBuilder messageBuilder, String tag, LogCategory category) {
        logException(exception, messageBuilder, tag, category);
    }
}
