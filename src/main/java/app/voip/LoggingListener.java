/*
 * Forwards Linphone log output into the app's logger under the Voice category, through one lazily
 * created shared instance.
 */
package app.voip;

import androidx.annotation.NonNull;

import app.log.LogHelper;
import app.model3.LogCategory;

import org.linphone.core.LogLevel;
import org.linphone.core.LoggingService;
import org.linphone.core.LoggingServiceListener;

public class LoggingListener implements LoggingServiceListener {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile LoggingListener instance;

    public final String tag = LoggingListener.class.getSimpleName();

    /**
     * The field is read once outside the lock and again inside it, so only the first of several
     * concurrent callers constructs the instance.
     */
    public static LoggingListener getInstance() {
        LoggingListener singletonLoggingListener = instance;

        if (singletonLoggingListener == null) {
            synchronized (LoggingListener.class) {
                singletonLoggingListener = instance;

                if (singletonLoggingListener == null) {
                    singletonLoggingListener = new LoggingListener();
                    instance = singletonLoggingListener;
                }
            }
        }

        return singletonLoggingListener;
    }

    @Override
    public void onLogMessageWritten(@NonNull LoggingService loggingService, @NonNull String domain, LogLevel level, @NonNull String message) {
        // Error and Fatal go to error, Warning to warn, Message to info, and Debug and Trace to
        // debug. Any other level falls back to warn.
        switch (level) {
            case Error:
            case Fatal:
                LogHelper.errorCategorized(tag, LogCategory.Voice, message);
                break;
            case Warning:
                LogHelper.warnCategorized(tag, LogCategory.Voice, message);
                break;
            case Message:
                LogHelper.infoCategorized(tag, LogCategory.Voice, message);
                break;
            case Debug:
            case Trace:
                LogHelper.debugCategorized(tag, LogCategory.Voice, message);
                break;
            default:
                LogHelper.warnCategorized(tag, LogCategory.Voice, message);
        }
    }
}
