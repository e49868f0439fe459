/*
 * Warning-level logging helpers; one appends a suffix to a caller's builder before logging it.
 */
package app.server;

import app.log.LogHelper;
import app.model3.LogCategory;

public final class ConcatWarningLogger {
    public static void log(final StringBuilder sb, final String str, final String str2, final LogCategory category) {
        // Appends into the caller's builder, which keeps the added text after return.
        sb.append(str);
        LogHelper.warnCategorized(str2, category, sb.toString());
    }

    /** Logs msg as a warning under tag. */
    public static void warnCategorized(final String tag, final LogCategory category, final String msg) {
        LogHelper.warnCategorized(tag, category, msg);
    }
}
