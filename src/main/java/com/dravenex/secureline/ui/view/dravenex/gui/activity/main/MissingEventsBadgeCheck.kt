/*
 * Reports whether any member other than the selected one has pending events.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.main

import com.dravenex.secureline.ui.view.dravenex.gui.activity.main.MainTabActivity as MainActivity

import app.data2.CallsRepository
import app.image.BadgeCounter

internal class MissingEventsBadgeCheck(private val activity: MainActivity) {
    public suspend fun invokeSuspend(): Boolean {
        val eventSubsetValue = BadgeCounter.countUnreadExcluding(activity.selectedMemberId)
        // The checks run in order and stop at the first positive count: BadgeCounter unread,
        // repository unread, the pair count with the selected id second, then the excluding count.
        // If all are zero or below, the result is false.
        if (eventSubsetValue <= 0 &&
            CallsRepository.getInstance().getUnreadCountExcluding(activity.selectedMemberId) <= 0) {
            val currentMemberId = activity.selectedMemberId
            return (CallsRepository.getInstance().getCountForPair(null, currentMemberId) > 0) || (CallsRepository.getInstance().getCountExcluding(activity.selectedMemberId) > 0)
        } else {
            return true
        }
    }
}
