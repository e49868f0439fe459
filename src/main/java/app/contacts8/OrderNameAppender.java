/*
 * Appends a message column's enum constant name and then the given text to the shared builder.
 */
package app.contacts8;

import app.db.schema.DatabaseTable;

public final class OrderNameAppender {
    public static void appendName(DatabaseTable.MessageColumns messageColumns, StringBuilder sb, String str) {
        sb.append(messageColumns.name());
        sb.append(str);
    }
}
