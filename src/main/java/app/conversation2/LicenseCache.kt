/*
 * Keeps, per member id, the feature types of unexpired licenses read from ConfigStore, in a
 * concurrent map shared by all callers. Single-member lookups read the map first and load from the
 * store on a miss, which also fills the map. loadAllLicenses loads every member at once and sets
 * cacheFilled, which containsLicense relies on to skip the store. The async variant runs the
 * lookup on ThreadManager's background executor and posts only the callback to the main thread.
 * clearCache empties the map and resets the flag.
 */
package app.conversation2

import app.async.ThreadManager
import app.build.PrefsStore
import app.config2.CallFeature
import app.config2.CallFeature.CallFeatureType
import app.data2.ConfigStore
import com.dravenex.sl2_valritor.CTAppExtension
import androidx.annotation.WorkerThread
import kotlinx.coroutines.withContext
import o40.j1_2
import java.util.concurrent.ConcurrentHashMap

object LicenseCache {

    val licenseCache: MutableMap<Long, List<CallFeatureType>> = ConcurrentHashMap()
    // Set once the licenses of all members have been loaded
    var cacheFilled = false

    @WorkerThread
    fun refreshMember(memberId: Long) {
        licenseCache[memberId] = fetchLicensesForMember(memberId)
    }

    @WorkerThread
    fun hasActiveLicense(memberId: Long, licensingApp: CallFeatureType): Boolean {
        // A cached list answers directly, even when it is empty. A miss fetches the member, and
        // that fetch stores the result, so the next call hits.
        return licenseCache[memberId]?.contains(licensingApp) ?: fetchLicensesForMember(memberId).contains(licensingApp)
    }

    @WorkerThread
    fun fetchLicensesForMember(memberId: Long): List<CallFeatureType> {
        val licenseList = ConfigStore.getInstance().getLicenses(memberId)
        val activeLicensesForMember = filterActiveLicenses(licenseList)
        // The list is stored even when empty, so a member with no active licenses is not fetched
        // again until refreshMember or clearCache.
        licenseCache[memberId] = activeLicensesForMember
        return activeLicensesForMember
    }

    @WorkerThread
    fun loadAllLicenses(): List<CallFeatureType> {
        val context = CTAppExtension.getAppContext()
        // Logged-out users get an empty list, and cacheFilled stays false, so the next
        // containsLicense call tries again.
        if (!PrefsStore.isUserLoggedIn(context)) { return emptyList() }

        val allLicenses = ConfigStore.getInstance().getLicenses(null)

        // Grouping the null-member query result by memberId lets each member's licenses be
        // filtered and cached separately. Members cached earlier but absent from this result keep
        // their old entries.
        val licensesByMember = allLicenses.groupBy { it.memberId }

        licensesByMember.forEach { (memberId, licenses) ->
            licenseCache[memberId] = filterActiveLicenses(licenses)
        }
        cacheFilled = true
        // Joins every cached member's features, so the same feature can appear once per member.
        return licenseCache.values.flatten()
    }

    // Features of the licenses that have not expired yet
    fun filterActiveLicenses(licenses: List<CallFeature>): List<CallFeatureType> {
        return licenses
            .filter { it.expiresAt > System.currentTimeMillis() }
            .mapNotNull { it.feature }
            .distinct()
    }

    fun clearCache() {
        licenseCache.clear()
        cacheFilled = false
    }

    fun hasActiveLicenseAsync(memberId: Long, licensingApp: CallFeatureType, callback: (Boolean) -> Unit) {
        ThreadManager.getInstance().execute {
            checkActiveLicenseAsync(memberId, licensingApp, callback)
        }
    }

    private fun invokeCallback(callback: (Boolean) -> Unit, result: Boolean) {
        callback(result)
    }

    @WorkerThread
    fun containsLicense(licensingApp: CallFeatureType): Boolean {
        // Before the first full load, this call performs it. After that, the cached values answer
        // without touching the store.
        val chatLicenses = if (cacheFilled) licenseCache.values.flatten() else loadAllLicenses()
        return chatLicenses.contains(licensingApp)
    }

    suspend fun hasActiveLicenseSuspend(memberId: Long, licensingApp: CallFeatureType): Boolean? {
        return withContext(j1_2.c()) { hasActiveLicense(memberId, licensingApp) }
    }

    private fun checkActiveLicenseAsync(
        memberId: Long,
        licensingApp: CallFeatureType,
        callback: (Boolean) -> Unit
    ) {
        val result = hasActiveLicense(memberId, licensingApp)
        // The license check has already run on the background thread. Only the callback is posted
        // to the main thread.
        ThreadManager.getInstance().postToMain {
            invokeCallback(callback, result)
        }
    }
}
