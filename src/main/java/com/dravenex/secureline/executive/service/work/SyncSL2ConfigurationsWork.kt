/*
 * A periodic WorkManager job. schedule() enqueues it under a unique name with a connected-network
 * constraint, and cancel() removes it by that same name. Each run of doWork() first makes sure the
 * app is initialized. It then ends with failure when no user is logged in, and otherwise hands the
 * work to SyncManager and reports success.
 */
package com.dravenex.secureline.executive.service.work

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.build.PrefsStore
import app.init.AppInit
import app.log.LogHelper
import app.notify.SyncManager
import java.util.concurrent.TimeUnit

/**
 * Syncs the server configurations of every stored member every few hours, while a network is
 * connected and a member is signed in.
 */
class SyncSL2ConfigurationsWork(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    companion object {
        private const val TAG = "SyncSL2ConfigurationsWork"
        /**
         * The class's full name serves as both the unique work name and the tag, so schedule() and
         * cancel() always address the same request.
         */
        private val UNIQUE_WORK_NAME = SyncSL2ConfigurationsWork::class.java.name
        /**
         * The repeat interval is in hours, as set by the TimeUnit.HOURS passed to the builder
         * below.
         */
        private const val REPEAT_HOURS = 6L

        /** Schedules the periodic sync; a schedule already in place is kept. */
        fun schedule(context: Context) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val work = PeriodicWorkRequest.Builder(SyncSL2ConfigurationsWork::class.java, REPEAT_HOURS, TimeUnit.HOURS)
                .setConstraints(constraints)
                .addTag(UNIQUE_WORK_NAME)
                .build()
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(UNIQUE_WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, work)
        }

        fun cancel(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork(UNIQUE_WORK_NAME)
        }
    }

    override fun doWork(): Result {
        // This runs before the login check because WorkManager may start the worker when no screen
        // has started the app first.
        AppInit.ensureInitialized()
        if (!PrefsStore.isUserLoggedIn(applicationContext)) {
            LogHelper.debugCategorized(TAG, null, "Work: not logged in")
            // Failure ends only this run; a periodic request stays enqueued and runs again at its
            // next interval.
            return Result.failure()
        }
        SyncManager.getInstance().syncAllConfigurations(TAG)
        return Result.success()
    }
}
