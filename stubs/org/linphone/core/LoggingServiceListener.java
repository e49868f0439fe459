// Stand-in for the linphone SDK's org.linphone.core.LoggingServiceListener: receives the engine's log lines.
package org.linphone.core;

public interface LoggingServiceListener {
    void onLogMessageWritten(LoggingService logService, String domain, LogLevel level, String message);
}
