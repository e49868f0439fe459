/*
 * Runs a daily background job that syncs Exchange contacts for one member account, picked as the
 * first account that holds an active SL2O365 license. schedulePeriodicWork enqueues a single
 * unique periodic request that needs a connected network, and cancel removes it under the same
 * name. Each doWork run initializes the app, then returns failure unless AppLifecycle reports
 * voice ready and the user is logged in. Only then does it call runMidnightUpdate.
 */
package com.dravenex.secureline.executive.service.work

import android.content.Context
import androidx.annotation.WorkerThread
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.build.PrefsStore
import app.conversation2.LicenseCache
import app.data2.ContactsHelper
import app.di2.AppLifecycle
import app.config2.CallFeature
import app.log.LogHelper
import app.notify.SyncManager
import app.init.AppInit
import com.dravenex.sl2_valritor.CTAppExtension
import java.util.concurrent.TimeUnit

/**
 * Runs a job once a day.
 */
class MidnightPeriodicWork(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    private val TAG = "MidnightPeriodicWork"

    companion object {
        /**
         * The class's fully qualified name serves as both the unique work name and the tag.
         */
        private val UNIQUE_WORK_NAME = MidnightPeriodicWork::class.java.name

        /**
         * TimeUnit.DAYS.toMinutes(1) is 1440 minutes.
         */
        private val DAY_IN_MINUTES: Long = TimeUnit.DAYS.toMinutes(1)

        val uniqueWorkName get() = UNIQUE_WORK_NAME

        val uniqueWorkInfo get() = WorkManager.getInstance(CTAppExtension.getAppContext()).g(UNIQUE_WORK_NAME)

        fun schedulePeriodicWork() {
            val networkConstraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            // No flex interval or initial delay is given, so WorkManager may run the job at any
            // point within each 1440-minute period once a network is connected.
            val work: PeriodicWorkRequest = PeriodicWorkRequest
                    .Builder(MidnightPeriodicWork::class.java, DAY_IN_MINUTES, TimeUnit.MINUTES
                    )
                    .setConstraints(networkConstraints)
                    .addTag(UNIQUE_WORK_NAME)
                    .build()
            // UPDATE changes the spec of an already enqueued request instead of adding a second
            // one, so calling this again is harmless.
            WorkManager.getInstance(CTAppExtension.getAppContext()).enqueueUniquePeriodicWork(UNIQUE_WORK_NAME, ExistingPeriodicWorkPolicy.UPDATE, work)
        }

        fun cancel() {
            WorkManager.getInstance(CTAppExtension.getAppContext()).cancelUniqueWork(UNIQUE_WORK_NAME)
        }
    }

    @WorkerThread
    private fun runMidnightUpdate() {
        val ids = ContactsHelper.getInstance().getAllMemberAccountIds()
        // Accounts are tried in the order the helper returns them. For ids [a, b, c] where only b
        // and c are licensed, only b is synced; if none is licensed, the method returns without
        // syncing.
        val accountId = ids.firstOrNull { LicenseCache.hasActiveLicense(it, CallFeature.CallFeatureType.SL2O365) } ?: return
        SyncManager.getInstance().syncExchangeContacts(accountId, false)
    }

    @WorkerThread
    private fun runMidnightTask() {
        runMidnightUpdate()
    }

    override fun doWork(): Result {
        LogHelper.debugCategorized(TAG, null, "Work: MidnightPeriodicWork run")
        AppInit.ensureInitialized()
        if (!AppLifecycle.isVoiceReady()) {
            LogHelper.debugCategorized(TAG, null, "Work: MidnightPeriodicWork IS NOT AUTHORIZED")
            return Result.failure()
        }

        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            LogHelper.debugCategorized(TAG, null, "Work: MidnightPeriodicWork IS NOT LOGGED IN")
            uniqueWorkInfo
            return Result.failure()
        }

        LogHelper.debugCategorized(TAG, null, "Work: MidnightPeriodicWork perform")
        // doWork calls runMidnightUpdate directly.
        runMidnightUpdate()
        return Result.success()
    }
}
