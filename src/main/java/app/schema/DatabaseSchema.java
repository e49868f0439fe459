/*
 * Holds the SQL names for the core database and the column lists its tables are created with. Each
 * column enum pairs a constant, whose name becomes the column name, with its SQL type. Its
 * getColumnDefinitions passes the constants in declaration order to definitions, which joins them
 * into the body of a CREATE TABLE statement. Renaming or reordering a constant therefore changes
 * the table it describes.
 */
package app.schema;

import android.database.sqlite.SQLiteDatabase;

/**
 * Names of the core database and its tables (each constant's name() is the SQL name), and the
 * columns of each table. Every table also has an "ID integer primary key" column, added by the
 * code that creates it, so the column lists below leave it out.
 */
public enum DatabaseSchema {
    DATABASE_CORE,
    TABLE_ACCOUNT_DETAILS,
    TABLE_DOMAIN_DETAILS,
    TABLE_MEMBER_ACCOUNTS,
    TABLE_USER_DATA;

    /** The core database uses SQLite's default cursors. */
    public static final SQLiteDatabase.CursorFactory CURSOR_FACTORY = null;

    /** "NAME type, NAME type, ..." for a CREATE TABLE statement. */
    static String definitions(Enum<?>[] columns, String[] types) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            // A separator goes before every pair except the first, so no trailing comma is left;
            // empty arrays give an empty string.
            if (i > 0) {
                sb.append(", ");
            }
            // columns and types are read at the same index, so types must be at least as long as
            // columns and in the same order.
            sb.append(columns[i].name()).append(' ').append(types[i]);
        }
        return sb.toString();
    }

    public enum AccountDetailsColumn {
        USERNAME("text"),
        DEVICE_ID("text");

        public final String type;

        AccountDetailsColumn(String type) {
            this.type = type;
        }

        public static String getColumnDefinitions() {
            // For example, USERNAME and DEVICE_ID give "USERNAME text, DEVICE_ID text".
            AccountDetailsColumn[] all = values();
            String[] types = new String[all.length];
            for (int i = 0; i < all.length; i++) types[i] = all[i].type;
            return definitions(all, types);
        }
    }

    public enum DomainColumn {
        /**
         * The unique constraint allows at most one row per global id.
         */
        GLOBAL_ID("text unique"),
        NAME("text"),
        DESCRIPTION("text"),
        LOGO("text"),
        LOGO_SQUARE("text"),
        DOMAIN_URL("text"),
        CONTENT_BASE_URL("text"),
        HOST_NAME("text");

        public final String type;

        DomainColumn(String type) {
            this.type = type;
        }

        public static String getColumnDefinitions() {
            DomainColumn[] all = values();
            String[] types = new String[all.length];
            for (int i = 0; i < all.length; i++) types[i] = all[i].type;
            return definitions(all, types);
        }
    }

    public enum MemberAccountColumn {
        /**
         * Unique, so there is at most one row per member id.
         */
        MEMBER_ID("integer unique"),
        CREATED_TIME("integer"),
        MEMBER_TYPE("integer"),
        GLOBAL_ID("text"),
        FIRST_NAME("text"),
        LAST_NAME("text"),
        SIP_PROTOCOL("text"),
        SIP_URL("text"),
        SIP_PORT("integer"),
        PRESENCE_STATUS("integer"),
        LAST_SEEN("integer"),
        STATUS_MESSAGE("text");

        public final String type;

        MemberAccountColumn(String type) {
            this.type = type;
        }

        public static String getColumnDefinitions() {
            MemberAccountColumn[] all = values();
            String[] types = new String[all.length];
            for (int i = 0; i < all.length; i++) types[i] = all[i].type;
            return definitions(all, types);
        }
    }

    public enum UserDataColumn {
        /**
         * Unique, so the table holds one value per key.
         */
        USER_DATA_KEY("text unique"),
        USER_DATA_VALUE("text");

        public final String type;

        UserDataColumn(String type) {
            this.type = type;
        }

        public static String getColumnDefinitions() {
            UserDataColumn[] all = values();
            String[] types = new String[all.length];
            for (int i = 0; i < all.length; i++) types[i] = all[i].type;
            return definitions(all, types);
        }
    }
}
