package app.logging;

import app.audio.MessageLogger;

/**
 * MessageLogger under the name its callers use: log(builder, message, tag, category) appends and
 * logs, logMessage(prefix, message, tag, category) joins and logs.
 */
public class ConcatLogger extends MessageLogger {
}
