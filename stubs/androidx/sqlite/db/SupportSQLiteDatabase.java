// Stand-in for androidx.sqlite.db's SupportSQLiteDatabase: the database a migration runs its SQL on.
package androidx.sqlite.db;

import java.io.Closeable;

public interface SupportSQLiteDatabase extends Closeable {
    void execSQL(String sql);
}
