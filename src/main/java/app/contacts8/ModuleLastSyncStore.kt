/*
 * Keeps the last sync time for each member and module name in TABLE_MODULE_LAST_SYNC, through the
 * dbHelper that SecureLineDb provides. Each method opens the database, does its work, closes it in
 * a finally block, and does nothing when openDatabase returns null. Writes are upserts done inside
 * a transaction: LAST_SYNC is updated first, and a row is inserted only when no row matched.
 * Errors are logged rather than rethrown, so callers see null or no effect.
 */
package app.contacts8

import android.content.ContentValues
import app.log.LogHelper

object ModuleLastSyncStore : SecureLineDb() {

    private val TAG = this.javaClass.simpleName

    /**
     * Returns null when the database can't be opened, no row matches, the row has no LAST_SYNC, or
     * the query throws; the module name is bound as an argument, while the numeric member id is
     * written into the SQL text.
     */
    fun getLastSyncTime(memberId: Long, moduleName: String): Long? {
        var lastSyncTime: Long? = null

        val db = dbHelper.openDatabase()
        if (db != null) {
            try {
                val cursor = db.rawQuery(
                        "SELECT LAST_SYNC FROM TABLE_MODULE_LAST_SYNC " +
                                "WHERE MEMBER_ID=$memberId " +
                                "AND MODULE_NAME=?",
                        Array(
                                1,
                                { moduleName }
                        )
                )

                // Reads the matched row's columns into ContentValues; a null result leaves
                // lastSyncTime null.
                val contentValues = BaseDao.cursorToSingleContentValues(cursor)

                if (contentValues != null) {
                    if (contentValues.containsKey("LAST_SYNC")) {
                        lastSyncTime = contentValues.getAsLong("LAST_SYNC")
                    }
                }
            } catch (e: Exception) {
                LogHelper.logErrorWithException(TAG, null, "getLastSyncTime", e)
            } finally {
                dbHelper.closeDatabase()
            }
        }

        return lastSyncTime
    }


    /**
     * This function marks a module as "synced"
     * */
    fun markModuleSynced(memberId: Long, moduleName: String, lastSync: Long) {
        val db = dbHelper.openDatabase()
        if (db != null) {
            try {
                db.beginTransaction()

                val moduleLastSyncFields = ContentValues()
                moduleLastSyncFields.put("LAST_SYNC", lastSync)

                // Tries the update first; the two arguments are bound in order, member id at index
                // 0 and module name at index 1.
                val numberOfRowsUpdated = db.update("TABLE_MODULE_LAST_SYNC", moduleLastSyncFields,
                        "MEMBER_ID=? AND MODULE_NAME=?", Array(2, { k -> if (k == 0) memberId.toString() else moduleName }))

                // No row matched, so the same values, with the key columns added, are inserted as
                // a new row.
                if (numberOfRowsUpdated <= 0) {
                    moduleLastSyncFields.put("MEMBER_ID", memberId)
                    moduleLastSyncFields.put("MODULE_NAME", moduleName)
                    db.insert("TABLE_MODULE_LAST_SYNC", null, moduleLastSyncFields)
                }

                // Reached only without an exception; otherwise endTransaction below rolls back the
                // update or insert.
                db.setTransactionSuccessful()
            } catch (e: Exception) {
                LogHelper.logErrorWithException(TAG, null, "moduleSynced", e)
            } finally {
                db.endTransaction()
                dbHelper.closeDatabase()
            }
        }
    }

    /**
     * This function marks a module as "synced" for a list of memberIds
     * */
    fun markModulesSyncedForMembers(memberIds: List<Long>, moduleNames: List<String>, lastSync: Long) {
        val db = dbHelper.openDatabase()
        if (db != null) {
            try {
                db.beginTransaction()

                // Upserts every member and module pair in one transaction: 2 members and 3 modules
                // give 6 upserts, and one exception rolls all of them back. Empty lists commit
                // nothing.
                memberIds.forEach { memberId ->
                    moduleNames.forEach { moduleName ->

                        val moduleLastSyncFields = ContentValues()
                        moduleLastSyncFields.put("LAST_SYNC", lastSync)

                        val numberOfRowsUpdated = db.update("TABLE_MODULE_LAST_SYNC", moduleLastSyncFields,
                                "MEMBER_ID=? AND MODULE_NAME=?",
                                Array(2, { k -> if (k == 0) memberId.toString() else moduleName }))

                        if (numberOfRowsUpdated <= 0) {
                            moduleLastSyncFields.put("MEMBER_ID", memberId)
                            moduleLastSyncFields.put("MODULE_NAME", moduleName)
                            db.insert("TABLE_MODULE_LAST_SYNC", null, moduleLastSyncFields)
                        }
                    }
                }

                db.setTransactionSuccessful()
            } catch (e: Exception) {
                LogHelper.logErrorWithException(TAG, null, "modulesSyncedForMembers", e)
            } finally {
                db.endTransaction()
                dbHelper.closeDatabase()
            }
        }
    }

}
