package app.migration

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Создает [Migration] с предоставленным обратным вызовом во время миграции.
 * 
 * @param startVersion Начальная версия.
 * @param endVersion Номер конечной версии, к которой приводит миграция.
 * @param migrate    возможность выполнять SQL-операторы в базе данных.
 */
public fun createMigration(
    startVersion: Int,
    endVersion: Int,
    migrate: (db: SupportSQLiteDatabase) -> Unit
): Migration = CallbackMigration(startVersion, endVersion, migrate)
