/*
 * Enumerates the states a new-message flow can report: progress markers, empty or missing-member
 * results, errors, participant-limit breaches, a created conversation id, or prepared data for a
 * scheduled message.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_message

import app.schedule.ScheduledMessage
import app.schedule.ScheduledMessageRecipient

sealed class NewMessageEvent {
    object Idle : NewMessageEvent()
    object Loading : NewMessageEvent()
    object Success : NewMessageEvent()
    object Cancelled : NewMessageEvent()
    object Empty : NewMessageEvent()
    object MemberNotFound : NewMessageEvent()
    /**
     * Both fields default to null, so an error may carry text, an exception, both or neither.
     */
    data class ErrorApi(val errorText: String? = null, val error: java.lang.Exception? = null) : NewMessageEvent()
    data class TooMuchParticipants(val selectedParticipantsCount: Int, val maxParticipantsCount: Int) : NewMessageEvent()
    data class OnConversationCreated(val conversationId: Long) : NewMessageEvent()

    data class OnNewConversationDataPreparedForScheduledMessage(
        val subject: String?,
        val participants: List<ScheduledMessageRecipient>,
        val type: ScheduledMessage.MessageType,
        val messageText: String?,
        val urgent: Boolean
    ) : NewMessageEvent()
}
