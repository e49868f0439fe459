/*
 * Works out the calls-tab badge for one member from CallsRepository counts, then passes the result
 * to CallBadgeRender on the main dispatcher; the repository reads run on the caller's dispatcher.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.main

import com.dravenex.secureline.ui.view.dravenex.gui.activity.main.MainTabActivity as MainActivity
import app.data2.CallsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

internal class CallBadge(
    private val memberId: Long,
    private val activity: MainActivity,
) {
    public suspend fun invokeSuspend() {
        val showAsterisk = Ref.BooleanRef()
        val missedEvents = Ref.IntRef()
        val newVMs = CallsRepository.getInstance().getCountForPair(memberId, null)
        val newLegacyVMs = CallsRepository.getInstance().getCountForDevice(memberId)
        // The asterisk shows only when the pair count is zero or less and the device count is
        // positive, e.g. 0 and 3; otherwise, e.g. pair count 2 and unread 1, the badge number is
        // 3.
        if (newVMs <= 0 && newLegacyVMs > 0) {
            showAsterisk.element = true;
        } else {
            missedEvents.element = CallsRepository.getInstance().getUnreadCountForDevice(memberId) + newVMs
        }
        withContext(Dispatchers.Main) {
            CallBadgeRender(activity, showAsterisk, missedEvents).invokeSuspend()
        }
    }
}
