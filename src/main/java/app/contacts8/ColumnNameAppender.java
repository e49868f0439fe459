/*
 * Appends a conversation column's enum constant name and then the given text to the shared
 * builder.
 */
package app.contacts8;

import app.db.schema.DatabaseTable;

public final class ColumnNameAppender {
    public static void appendName(DatabaseTable.ConversationColumns conversationColumns, StringBuilder sb, String str) {
        sb.append(conversationColumns.name());
        sb.append(str);
    }
}
