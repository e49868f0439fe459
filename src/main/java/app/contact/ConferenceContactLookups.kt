package app.contact

import app.conversation.ConversationChannel
import app.data2.ContactDao
import app.model3.Contact2
import app.model3.Conversation
import app.session.UserDataCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import messaging.MessagingTemplate

// Contact look-ups the conference call screen asks ContactUseCase for.

/** The conversation owner's contact; null when the owner is unknown or not stored. */
fun ContactUseCase.getConversationContact(conversation: Conversation): Contact2? {
    val ownerId = conversation.ownerId ?: return null
    return ContactDao.getInstance().getContactByMemberId(ownerId)
}

/** True while the signed-in member has more visible contacts than the conversation has other participants. */
fun ContactUseCase.hasContactsToInvite(conversationId: Long): Boolean {
    val dao = ContactDao.getInstance()
    val memberId = UserDataCache.getInstance().getMemberId()
    val others = dao.getConversationParticipants(conversationId, memberId).count { it.memberType != 1 }
    return dao.countContacts(memberId, true, false) > others
}

/**
 * Starts (or reuses) the one-to-one conversation with the contact, a member when secure, and
 * reports its id, an error text and the security flag.
 */
fun ContactUseCase.createConversation(
    scope: CoroutineScope,
    currentMemberId: Long,
    channel: ConversationChannel?,
    contact: Contact2,
    template: MessagingTemplate?,
    handleWhatsappSessionInitiation: Boolean,
    onStartApiProgress: () -> Unit,
    onCompleted: (Long?, String?, Boolean?) -> Unit
) {
    val contactId = if (contact.isSecure) contact.memberId else contact.standardId
    scope.launch {
        startConversationWithContact(
            scope, currentMemberId, contactId, contact.isSecure, channel, template,
            handleWhatsappSessionInitiation, onStartApiProgress, onCompleted
        )
    }
}
