package app.storage;

import android.database.sqlite.SQLiteDatabase;

/**
 * The log database: its name (SECURE_LINE_LOGS), its tables, and the columns of each table. Every
 * table also has an "_id integer primary key" column, added by the code that creates it.
 */
public enum DatabaseType {
    SECURE_LINE_LOGS,
    TABLE_LOGS,
    TABLE_EVENT_LOGS;

    /** Schema version of the log database. */
    public static int getVersion() {
        return 1;
    }

    /** The log database uses SQLite's default cursors. */
    public static SQLiteDatabase.CursorFactory getCursorFactory() {
        return null;
    }

    /** Columns of a table as written in CREATE TABLE. */
    public static final class Columns {
        private final String[] definitions;

        public Columns(String... definitions) {
            this.definitions = definitions;
        }

        /** "NAME type, NAME type, ..." */
        public String toSql() {
            return String.join(", ", definitions);
        }
    }

    /** Columns of TABLE_LOGS; LEVEL and SECTION hold the ordinals of LogLevel2 and LogCategory. */
    public static final class CursorUtils {
        public static final Columns columns =
                new Columns("CREATED_TIME integer", "LEVEL integer", "SECTION integer", "TAG text", "LOG text");
    }

    /** Columns of TABLE_EVENT_LOGS; EVENT_TIME is in epoch milliseconds. */
    public static final class RecordCallback {
        public static final Columns columns =
                new Columns("EVENT_TYPE text", "EVENT_DETAILS text", "EVENT_TIME integer");
    }
}
