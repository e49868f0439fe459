/*
 * Fetches the account record for the activity's selected member from ContactsHelper. The result
 * may be null, and ProfileButtonUpdate runs this on the IO dispatcher.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.main

import com.dravenex.secureline.ui.view.dravenex.gui.activity.main.MainTabActivity as MainActivity

import app.contact3.MemberRecord
import app.data2.ContactsHelper

internal class ProfileMemberLoad(private val activity: MainActivity) {
    public suspend fun invokeSuspend(): MemberRecord? {
        return ContactsHelper.getInstance().loadAccountRecord(activity.selectedMemberId)
    }
}
