/*
 * Defines a closed set of events for the scheduled-message screen, so a `when` over them can be
 * exhaustive without an else branch. The object cases carry no data and are singletons. The
 * data-class cases carry contact ids, names, subjects, results or errors, and compare by value, so
 * two events with equal fields are equal.
 */
package app.contact.shared

import app.client.VoiceManager
import na.ConversationType
import vcard.VcfContact

sealed class ScheduledMessageEvent {
    object Loading : ScheduledMessageEvent()
    object Refreshed : ScheduledMessageEvent()
    object Cleared : ScheduledMessageEvent()
    object Cancelled : ScheduledMessageEvent()
    object Dismissed : ScheduledMessageEvent()
    object Failed : ScheduledMessageEvent()
    object Completed : ScheduledMessageEvent()
    object Started : ScheduledMessageEvent()
    object Stopped : ScheduledMessageEvent()
    object Paused : ScheduledMessageEvent()
    object Resumed : ScheduledMessageEvent()
    /**
     * Both fields default to null, so an instance may carry neither text nor exception.
     */
    data class ErrorApi(val errorText: String? = null, val error: Exception? = null) :
        ScheduledMessageEvent()

    data class InitSubjectScheduledMessage(val subject: String?) : ScheduledMessageEvent()
    data class OnContactSelectedForNewMessage(val contactId: Long, val isSecure: Boolean) :
        ScheduledMessageEvent()

    data class OnContactSelectedForOneToOneScheduledMessage(
        val contactId: Long,
        val isSecure: Boolean,
        val displayName: String
    ) :
        ScheduledMessageEvent()

    /**
     * vcfContact is nullable, so a share selection can arrive without a contact.
     */
    data class OnContactSelectedForShare(
        val vcfContact: VcfContact?,
    ) :
        ScheduledMessageEvent()

    data class OnContactSelectedForVoiceConference(val contactId: Long, val isSecure: Boolean) :
        ScheduledMessageEvent()

    /**
     * Selected ids come in two separate lists, standard and secure.
     */
    data class OnContactsSelectedForGroupDispatchScheduledMessage(
        val standardContactsIds: List<Long>,
        val secureContactsIds: List<Long>,
        val subject: String,
        val conversationType: ConversationType
    ) :
        ScheduledMessageEvent()

    data class OnStandardContactSelectedForDispatch(
        val standardContactId: Long,
        val displayName: String
    ) :
        ScheduledMessageEvent()

    data class OpenConversationScreen(val conversationId: Long) : ScheduledMessageEvent()
    data class CallResult(val callResult: VoiceManager.VoiceResult) : ScheduledMessageEvent()
    data class ContactsGroupCreated(val groupId: Long) : ScheduledMessageEvent()
}
