package app.migration

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * onMigrate receives the open database; the default body does nothing, so overriding is optional.
 */
public interface MigrationListener {
    /**
     * An operation to perform when migration happens. Does nothing by default.
     * 
     * @param db An instance of [SupportSQLiteDatabase].
     */
    public fun onMigrate(db: SupportSQLiteDatabase) {}
}
