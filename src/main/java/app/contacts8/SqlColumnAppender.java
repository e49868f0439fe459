package app.contacts8;

import app.db.schema.DatabaseTable;

/**
 * Appends a message column's SQL name and then the given text, with no separator between them.
 */
public final class SqlColumnAppender {
    private SqlColumnAppender() {
    }

    public static void append(DatabaseTable.MessageColumns column, StringBuilder sb, String text) {
        sb.append(column.name());
        sb.append(text);
    }
}
