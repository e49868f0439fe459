// Stand-in for the linphone SDK's org.linphone.core.LoggingService: hands the stand-in engine's log lines to its listeners.
package org.linphone.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This stub tags every line "liblinphone"; the SDK also reports other domains.
 */
public class LoggingService {
    private final List<LoggingServiceListener> listeners = new CopyOnWriteArrayList<>();

    LoggingService() {
    }

    public void addListener(LoggingServiceListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LoggingServiceListener listener) {
        listeners.remove(listener);
    }

    void write(LogLevel level, String message) {
        for (LoggingServiceListener listener : listeners) {
            listener.onLogMessageWritten(this, "liblinphone", level, message);
        }
    }
}
