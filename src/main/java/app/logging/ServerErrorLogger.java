package app.logging;

import app.audio.MessageLogger;

/**
 * MessageLogger under the name the server-error callers use: logMessage(prefix, error, tag, category)
 * joins the prefix and the server's error text and logs them at warn level.
 */
public class ServerErrorLogger extends MessageLogger {
}
