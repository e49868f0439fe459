/*
 * Keeps conversation shortcuts current on Android R and above by posting conversation
 * notifications for the most recent conversations, both from a periodic WorkManager job and, if
 * asked, at once on a background thread. The companion enqueues a single unique periodic request:
 * scheduleKeep leaves an existing schedule as it is, while scheduleUpdate replaces its spec. Each
 * doWork run initializes the app, then returns failure without posting anything unless
 * AppLifecycle reports voice ready and the user is logged in. Only after both checks does it call
 * the same updateShortcuts that the immediate path uses.
 */
package com.dravenex.secureline.executive.service.work

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.annotation.WorkerThread
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.async.ThreadManager
import app.build.PrefsStore
import app.data2.ConversationService
import app.di2.AppLifecycle
import app.log.LogHelper
import app.navigation.ShortcutHelper
import app.notification2.MessageNotifier
import app.init.AppInit
import com.dravenex.sl2_valritor.CTAppExtension
import java.util.Collections
import java.util.concurrent.TimeUnit

@RequiresApi(Build.VERSION_CODES.R)
class ConversationShortcutsUpdateWork(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    private val TAG = "ConversationShortcutsUpdateWork"

    companion object {
        private val UNIQUE_WORK_NAME = "ConversationShortcutsUpdateWork"
        /**
         * 4 * 60 gives a repeat interval of 240 minutes.
         */
        const val INTERVAL_MINUTES = 4 * 60 // once in 4 hours

        @JvmStatic
        val uniqueWorkInfo get() = WorkManager.getInstance(CTAppExtension.getAppContext()).g(UNIQUE_WORK_NAME)

        @RequiresApi(Build.VERSION_CODES.R)
        @JvmStatic
        fun scheduleKeep(performNow: Boolean = true) {
            enqueueWork(ExistingPeriodicWorkPolicy.KEEP, performNow)
        }

        @RequiresApi(Build.VERSION_CODES.R)
        @JvmStatic
        fun scheduleUpdate(performNow: Boolean = true) {
            enqueueWork(ExistingPeriodicWorkPolicy.UPDATE, performNow)
        }

        private fun enqueueWork(existingPeriodicWorkPolicy: ExistingPeriodicWorkPolicy, performNow: Boolean) {
            // Nothing is set on this builder, so the job is not held back for network, charging or
            // any other condition.
            val networkConstraints = Constraints.Builder()
                .build()
            // The flex interval is half the period, 240 / 2 = 120 minutes, so WorkManager may run
            // each cycle anywhere in the last 120 minutes of its 240-minute period.
            val work = PeriodicWorkRequest.Builder(ConversationShortcutsUpdateWork::class.java, INTERVAL_MINUTES.toLong(), TimeUnit.MINUTES, INTERVAL_MINUTES.toLong() / 2, TimeUnit.MINUTES)
                .setConstraints(networkConstraints)
                .addTag(UNIQUE_WORK_NAME)
                .build()
            // Enqueuing under one unique name keeps at most one schedule; the passed policy
            // decides whether an already enqueued one is kept or updated.
            WorkManager.getInstance(CTAppExtension.getAppContext()).enqueueUniquePeriodicWork(UNIQUE_WORK_NAME, existingPeriodicWorkPolicy, work)
            // The immediate run goes straight to updateShortcuts on ThreadManager and skips the
            // voice-ready and login checks that doWork makes.
            if (performNow) {
                ThreadManager.getInstance().execute { updateShortcuts() }
            }
        }

        @WorkerThread
        private fun updateShortcuts() {
            // The fetch is capped at the platform's maximum shortcut count for this context. The
            // list is then reversed in place, so MessageNotifier receives the conversations in the
            // opposite order to the one the service returns; an empty result posts nothing.
            val conversations = ConversationService.getInstance().getLastConversationsForShortcuts(ShortcutHelper.getMaxShortcutCount(CTAppExtension.getAppContext()))
            Collections.reverse(conversations)
            if (!conversations.isEmpty()) {
                MessageNotifier.postConversationNotifications(conversations)
            }
        }
    }


    override fun doWork(): Result {
        LogHelper.debugCategorized(TAG, null, "Work: ConversationShortcutsUpdateWork run")
        // Initialization runs before the checks below, since they read app state.
        AppInit.ensureInitialized()
        if (!AppLifecycle.isVoiceReady()) {
            LogHelper.debugCategorized(TAG, null, "Work: ConversationShortcutsUpdateWork IS NOT AUTHORIZED")
            // Returning failure ends only this run; a periodic request still comes back in its
            // next period.
            return Result.failure()
        }

        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            LogHelper.debugCategorized(TAG, null, "Work: ConversationShortcutsUpdateWork IS NOT LOGGED IN")
            uniqueWorkInfo
            return Result.failure()
        }

        LogHelper.debugCategorized(TAG, null, "Work: ConversationShortcutsUpdateWork perform")
        updateShortcuts()
        return Result.success()
    }
}
