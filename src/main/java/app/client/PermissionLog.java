package app.client;

import logging.ValueLogger;

/**
 * ValueLogger under the name the permission callbacks use: log(prefix, value, tag, category).
 */
public class PermissionLog extends ValueLogger {
}
