/*
 * Records and reads, per member and per AnalyticsSection, the time a module was last synced, using
 * the section's name as the key in ModuleLastSyncStore. Reads and writes are skipped when no user
 * is logged in. The async read runs the lookup through HistoryRepository's executor, then posts
 * the result back through its handler to the callback. syncMembers and updateLastSync stamp the
 * current wall-clock time.
 */
package app.data2

import app.build.PrefsStore
import app.contacts8.ModuleLastSyncStore
import com.dravenex.sl2_valritor.CTAppExtension

object ModuleLastSyncDao {
    /**
     * Runs on the executor thread. The login check inside getLastSync happens here, so a
     * logged-out user still gets a callback, with null.
     */
    private fun loadLastSyncAsync(memberId: Long, moduleName: AnalyticsSection, callback: ResultCallback<Long?>) {
        val lastSync = getLastSync(memberId, moduleName)
        HistoryRepository.getInstance().runOnHandler(Runnable { notifyLastSync(callback, lastSync) })
    }

    private fun notifyLastSync(callback: ResultCallback<Long?>, lastSync: Long?) {
        callback.onResult(lastSync)
    }

    fun getLastSync(memberId: Long, moduleName: AnalyticsSection): Long? {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return null
        }
        return ModuleLastSyncStore.getLastSyncTime(memberId, moduleName.name)
    }

    fun getLastSyncAsync(memberId: Long, moduleName: AnalyticsSection, callback: ResultCallback<Long?>) {
        HistoryRepository.getInstance().runOnExecutor(Runnable { loadLastSyncAsync(memberId, moduleName, callback) })
    }

    fun setLastSync(memberId: Long, module: AnalyticsSection, lastSync: Long) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return
        }
        ModuleLastSyncStore.markModuleSynced(memberId, module.name, lastSync)
    }

    fun updateLastSync(memberId: Long, module: AnalyticsSection) {
        // Stamps System.currentTimeMillis(), so the value is wall-clock milliseconds and not a
        // server time.
        setLastSync(memberId, module, System.currentTimeMillis())
    }

    fun syncMembers(module: AnalyticsSection) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return
        }
        // The member ids arrive asynchronously. A null list does nothing, and each id goes through
        // setLastSync, which checks login again at that moment.
        SecureDataStore.getInstance().requestIdsAsync { memberIds ->
            memberIds?.forEach { id ->
                setLastSync(id, module, System.currentTimeMillis())
            }
        }
    }

    fun setLastSyncBatch(memberIds: List<Long>, modules: List<AnalyticsSection>, lastSync: Long) {
        // Empty input returns before the login check, so no store call is made for an empty batch.
        if (memberIds.isEmpty() || modules.isEmpty()) return
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return
        }
        val moduleNames = modules.map { it.name }
        ModuleLastSyncStore.markModulesSyncedForMembers(memberIds, moduleNames, lastSync)
    }
}
