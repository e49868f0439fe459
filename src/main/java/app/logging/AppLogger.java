package app.logging;

import app.log.LogHelper;

/**
 * LogHelper under the name its Kotlin callers use (error, warnCategorized, ...).
 */
public class AppLogger extends LogHelper {
}
