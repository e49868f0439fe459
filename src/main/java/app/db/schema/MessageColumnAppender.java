package app.db.schema;

import app.contacts8.SqlBuilder;

/**
 * Appends one column definition of the messages table, with the comma that ends it. The column
 * is declared without a type, so SQLite keeps each value as it is written (number or text).
 */
public final class MessageColumnAppender {
    private MessageColumnAppender() {
    }

    public static void append(SqlBuilder builder, DatabaseTable.MessageColumns column) {
        builder.appendColumn(column);
        builder.comma();
    }
}
