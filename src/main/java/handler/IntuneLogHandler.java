package handler;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import app.log.LogHelper;
import app.model3.LogCategory;

/**
 * Receives the Intune MAM SDK's log records and writes them to the app log under the Valritor
 * category, at the matching level.
 */
public class IntuneLogHandler extends Handler {
    public static final String TAG = "INTUNE_MAM";

    @Override
    public void publish(LogRecord record) {
        if (record == null || !isLoggable(record)) {
            return;
        }
        String message = record.getLoggerName() + ": " + record.getMessage();
        int level = record.getLevel().intValue();
        if (level >= Level.SEVERE.intValue()) {
            LogHelper.errorCategorized(TAG, LogCategory.Valritor, message);
        } else if (level >= Level.WARNING.intValue()) {
            LogHelper.warnCategorized(TAG, LogCategory.Valritor, message);
        } else if (level >= Level.INFO.intValue()) {
            LogHelper.infoCategorized(TAG, LogCategory.Valritor, message);
        } else {
            LogHelper.debugCategorized(TAG, LogCategory.Valritor, message);
        }
    }

    @Override
    public void flush() {
        // Records are handed to LogHelper as they come; nothing is buffered here.
    }

    @Override
    public void close() {
        // Nothing is held open.
    }
}
