/*
 * Looks up an existing conversation id for a contact through the ConversationService singleton,
 * either by member id or by standard id.
 */
package app.search

import app.data2.ConversationService

@Deprecated(message = "is not used anymore")
class ConversationIdLookup {
    fun findConversationId(currentMemberId: Long, memberId: Long): Long? {
        return ConversationService.getInstance().getConvIdByMember(currentMemberId, memberId)
    }

    /**
     * The standard id lookup goes through getLastUpdateOf rather than a conversation-id query, and
     * a null result is passed through unchanged.
     */
    fun findConversationIdByStandardId(currentMemberId: Long, standardId: Long): Long? {
        return ConversationService.getInstance().getLastUpdateOf(
            currentMemberId,
            standardId
        )
    }
}
