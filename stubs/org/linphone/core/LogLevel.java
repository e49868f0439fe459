// Stand-in for the linphone SDK's org.linphone.core.LogLevel: the levels of messages given to a LoggingServiceListener.
package org.linphone.core;

public enum LogLevel {
    Debug, Trace, Message, Warning, Error, Fatal
}
