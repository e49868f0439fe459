package app.db.schema;

import app.contacts8.SqlBuilder;

/**
 * Appends one column definition of the messages table, with the comma that ends it. The column
 * is declared INTEGER, as the other tables declare their ids, times and flags: the stores pass
 * their ids to SQLite as text parameters, which only a column with a type compares as numbers.
 */
public final class MessageColumnAppender {
    private MessageColumnAppender() {
    }

    public static void append(SqlBuilder builder, DatabaseTable.MessageColumns column) {
        builder.appendColumn(column);
        builder.integer();
        builder.comma();
    }
}
