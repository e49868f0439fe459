package app.data2;

import app.db.schema.DatabaseTable;

/**
 * Appends a table's SQL name and then the given text, with no separator between them.
 */
public final class SqlTableAppender {
    private SqlTableAppender() {
    }

    public static void appendTableName(DatabaseTable table, StringBuilder sb, String text) {
        sb.append(table.name());
        sb.append(text);
    }

    public static void append(DatabaseTable table, StringBuilder sb, String text) {
        appendTableName(table, sb, text);
    }

    public static void appendTable(DatabaseTable table, StringBuilder sb, String text) {
        appendTableName(table, sb, text);
    }

    public static void appendEnumName(DatabaseTable table, StringBuilder sb, String text) {
        appendTableName(table, sb, text);
    }
}
