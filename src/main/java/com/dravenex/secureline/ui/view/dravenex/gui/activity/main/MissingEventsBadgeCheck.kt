package com.dravenex.secureline.ui.view.dravenex.gui.activity.main

import com.dravenex.secureline.ui.view.dravenex.gui.activity.main.MainTabActivity as MainActivity

import app.data2.CallsRepository
import app.image.BadgeCounter

internal class MissingEventsBadgeCheck(private val activity: MainActivity) {
    public suspend fun invokeSuspend(): Boolean {
        val eventSubsetValue = BadgeCounter.countUnreadExcluding(activity.getMemberId())
        // Unread counts for other members decide first; only when both are zero do the pair and
        // total counts decide.
        if (eventSubsetValue <= 0 &&
            CallsRepository.getInstance().getUnreadCountExcluding(activity.currentMemberId) <= 0) {
            val currentMemberId = activity.currentMemberId
            return (CallsRepository.getInstance().getCountForPair(null, currentMemberId) > 0) || (CallsRepository.getInstance().getTotalCountExcluding(activity.currentMemberId) > 0)
        } else {
            return true
        }
    }
}
