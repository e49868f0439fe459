// Stand-in for MSAL's ILoggerCallback: receives MSAL's log lines.
package com.microsoft.identity.client;

public interface ILoggerCallback {
    void log(String tag, Logger.LogLevel logLevel, String message, boolean containsPII);
}
