/*
 * Appends the exception message to the caller's builder, which changes it, then debug-logs the
 * builder's full text under the tag and category.
 */
package voice;

import app.log.LogHelper;

import app.model3.LogCategory;

public final class ExceptionLogger {

    public static void logException(Exception e, StringBuilder stringBuilder, String string, LogCategory logCategory) {
        stringBuilder.append(e.getMessage());
        LogHelper.debugCategorized(string, logCategory, stringBuilder.toString());
    }
}
