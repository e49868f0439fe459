/*
 * A Migration whose migrate step just runs the supplied lambda on the database, so callers can
 * define a version step without subclassing.
 */
package app.migration

import androidx.sqlite.db.SupportSQLiteDatabase

public class CallbackMigration(
    startVersion: Int,
    endVersion: Int,
    public val migrateCallback: (SupportSQLiteDatabase) -> Unit
) : Migration(startVersion, endVersion) {

    override fun migrate(db: SupportSQLiteDatabase) {
        migrateCallback(db)
    }
}
