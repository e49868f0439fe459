/*
 * Builds a debug message by appending the response code directly after the given text, and logs it
 * under the given tag and category.
 */
package app.client;

import app.log.LogHelper;
import app.model3.LogCategory;

public final class DebugLog {

    public static void log(final String logMessage, final int responseCode, final String tag,
            final LogCategory category) {

        final StringBuilder sb = new StringBuilder(logMessage);
        sb.append(responseCode);

        LogHelper.debugCategorized(tag, category, sb.toString());

    }

}
