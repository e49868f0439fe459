/*
 * Joins two strings and logs them as one categorized debug message.
 */
package app.server;

import app.log.LogHelper;
import app.model3.LogCategory;

public final class ConcatDebugLogger {
    public static void log(final String str, final String str2, final String str3, final LogCategory category) {
        final StringBuilder sb = new StringBuilder(str);
        sb.append(str2);
        // str3 is passed as the log tag, not as text.
        LogHelper.debugCategorized(str3, category, sb.toString());
    }
}
