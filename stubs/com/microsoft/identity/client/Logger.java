// Stand-in for MSAL's Logger: only its log levels, which ILoggerCallback receives.
package com.microsoft.identity.client;

public final class Logger {
    public enum LogLevel {
        ERROR,
        WARNING,
        INFO,
        VERBOSE
    }

    private Logger() {
    }
}
