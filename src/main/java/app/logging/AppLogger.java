package app.logging;

import app.log.LogHelper;
import app.model3.LogCategory;

/**
 * LogHelper under the name its Kotlin callers use, with error(tag, category, msg).
 */
public class AppLogger extends LogHelper {

    public static void error(String tag, LogCategory category, String msg) {
        errorCategorized(tag, category, msg);
    }
}
