package logging;

import app.log.LogHelper;
import app.model3.LogCategory;

/**
 * Short level-named forms of LogHelper: each takes a tag, an optional category and the message.
 * verbose goes out at debug level, the lowest LogHelper has.
 */
public final class AppLog {

    private AppLog() {
    }

    public static void verbose(String tag, LogCategory category, String msg) {
        LogHelper.debugCategorized(tag, category, msg);
    }

    public static void debug(String tag, LogCategory category, String msg) {
        LogHelper.debugCategorized(tag, category, msg);
    }

    public static void info(String tag, LogCategory category, String msg) {
        LogHelper.infoCategorized(tag, category, msg);
    }

    public static void warn(String tag, LogCategory category, String msg) {
        LogHelper.warnCategorized(tag, category, msg);
    }

    public static void error(String tag, LogCategory category, String msg, Throwable e) {
        LogHelper.logErrorWithThrowable(tag, category, msg, e);
    }

    public static void error(String tag, String msg, Throwable e) {
        LogHelper.logErrorWithThrowable(tag, null, msg, e);
    }
}
