/*
 * Loads the selected member's account record on the IO dispatcher, then sets that member's
 * presence on the search bar back on the calling context.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.main

import com.dravenex.secureline.ui.view.dravenex.gui.activity.main.MainTabActivity as MainActivity

import app.search3.SearchBarController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.presence.PresenceStatus

internal class ProfileButtonUpdate(private val searchBar: SearchBarController,private val activity: MainActivity) {
    public suspend fun invokeSuspend() {
        val accountRecord = withContext(Dispatchers.IO) {
            ProfileMemberLoad(activity).invokeSuspend()
        }
        // A null record leaves the search bar unchanged; otherwise the raw status is converted
        // through the app.presence PresenceStatus and then the app.contact3 PresenceStatus.
        accountRecord?.let {
            searchBar.setPresenceStatus(accountRecord.getMemberId().toLong(), app.contact3.PresenceStatus.fromStatus(PresenceStatus.fromValue(accountRecord.getPresenceStatus())))
        }

    }
}
