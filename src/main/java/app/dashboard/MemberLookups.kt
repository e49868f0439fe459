package app.dashboard

import app.data2.ContactDao
import app.data2.ConversationService
import app.model3.Contact2
import app.session.UserDataCache

// Member look-ups the conference call screen asks MemberSwitchUseCase for.

/** Makes the member the current one. */
fun MemberSwitchUseCase.setMember(memberId: Long) = switchMember(memberId)

/** The member's stored contact; null when it is not stored. */
fun MemberSwitchUseCase.getMember(memberId: Long): Contact2? = ContactDao.getInstance().getContactByMemberId(memberId)

/**
 * The signed-in member's one-to-one conversation with the contact (a member when secure), created
 * locally when there is none. Null without an id or security flag, or on failure.
 */
fun MemberSwitchUseCase.findConversationWith(contactId: Long?, isSecure: Boolean?): Long? {
    if (contactId == null || isSecure == null) return null
    return ConversationService.getInstance()
        .getOrCreateConversationId(UserDataCache.getInstance().getMemberId(), contactId, isSecure, null)
}
