package app.migration

import androidx.sqlite.db.SupportSQLiteDatabase
import kotlin.jvm.JvmField

/**
 * Миграция базы данных с версии `startVersion` на версию `endVersion`.
 * 
 * Например, для миграции базы данных с версии 3 на версию 4
 * `startVersion` должен быть `3`, а `endVersion` должен быть `4`.
 */
public abstract class Migration(@JvmField public val startVersion: Int, @JvmField public val endVersion: Int) {
    /**
     * Should run the necessary migrations.
     * 
     * @param db The database instance
     */
    public abstract fun migrate(db: SupportSQLiteDatabase)
}
