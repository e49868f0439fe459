/*
 * Appends an IOException's message to the caller's builder, which is changed in place, and then
 * logs the builder's full text as a categorized debug message.
 */
package app.net.tls;

import java.io.IOException;

import app.log.LogHelper;
import app.model3.LogCategory;

public final class ExceptionLogger {
    public static void logIoException(IOException e, StringBuilder errorMsgBuilder, String tag, LogCategory category) {
        errorMsgBuilder.append(e.getMessage());
        LogHelper.debugCategorized(tag, category, errorMsgBuilder.toString());
    }
}
