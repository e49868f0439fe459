/*
 * Reads the participant picked in NewConversationActivity from an activity result, logs it and
 * forwards it to the activity when both parts are present.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_message

import androidx.activity.result.ActivityResult

import app.log.LogHelper

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_conversation.NewConversationActivity

class SelectContactResultHandler(private val result: ActivityResult, private val activity: NewMessageActivity) {
    suspend fun handle() {
        val data = NewConversationActivity.getSelectedParticipant(result.data)
        val memberId = data.component1()
        val isLocal = data.component2()
        LogHelper.debugCategorized(activity.getLogTag(), null, "Participant Selected ID=" + memberId + ", secure=" + isLocal)
        // If either the id or the secure flag is null, the result is dropped after logging.
        if (memberId != null && isLocal != null) {
            activity.onParticipantSelected(memberId.toLong(), isLocal)
        }
    }
}
