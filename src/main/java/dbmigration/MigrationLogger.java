/*
 * Logs one migration outcome as the prefix followed by the string form of the value, for example
 * "Migrated to version 2=true".
 */
package dbmigration;

import app.log.LogHelper;
import app.model3.LogCategory;

public final class MigrationLogger {
    public static void logMigration(String prefix, Object success, String tag, LogCategory category) {
        StringBuilder message = new StringBuilder(prefix);
        message.append(success);

        LogHelper.debugCategorized(tag, category, message.toString());
    }

}
