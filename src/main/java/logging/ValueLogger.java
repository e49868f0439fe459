package logging;

import app.log.LogHelper;
import app.model3.LogCategory;

/**
 * Logs a prefix followed by a value (any type, as String.valueOf gives it) at debug level.
 */
public class ValueLogger {

    protected ValueLogger() {
    }

    public static void log(String prefix, Object value, String tag, LogCategory category) {
        LogHelper.debugCategorized(tag, category, prefix + value);
    }
}
