/*
 * Holds one search hit that joins a conversation's settings, the participant's names and presence,
 * and an optional matched message in a single mutable record. Non-null ids default to -1 and the
 * nullable fields default to null. The equals and hashCode overrides both use the same 23
 * constructor properties, so two beans with equal values always hash alike.
 */
package search

import app.conversation.ConversationChannel
import na.ConversationStatus
import na.ConversationType
import app.presence.PresenceStatus
import app.model3.MetadataType

/**
 * Every property is a var, so changing a bean after putting it in a HashSet or using it as a
 * HashMap key changes its hash, and that entry can then no longer be found.
 */
data class SearchConversationMessageBean(
        var currentMemberId: Long = -1,
        var conversationId: Long = -1,
        var conversationType: ConversationType = ConversationType.OneToOne,
        var conversationBroadcasting: Boolean = false,
        var conversationStatus: ConversationStatus = ConversationStatus.Open,
        var conversationChannel: ConversationChannel = ConversationChannel.SL2,
        var linkedGroupId: Long = -1,
        var recipientsCount: Int = 0,
        var secureConversation: Boolean = false,
        var conversationSubject: String? = null,
        var firstName: String? = null,
        var lastName: String? = null,
        var displayName: String? = null,
        var displayNameAlternative: String? = null,
        var presenceStatus: PresenceStatus? = null,
        var memberId: Long? = null,
        var standardId: Long? = null,
        var standardPhoneType: MetadataType.PhoneType? = null,
        var aiMessageId: Long? = null,
        var messageId: Long? = null,
        var messageTime: Long? = null,
        var messageBody: String? = null,
        var urgentMessage: Boolean? = null) {

    /**
     * The reference check returns early for the same instance. Otherwise every property is
     * compared with ==, which treats two nulls as equal, so a pair of empty default beans are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchConversationMessageBean) return false
        return currentMemberId == other.currentMemberId &&
                conversationId == other.conversationId &&
                conversationType == other.conversationType &&
                conversationBroadcasting == other.conversationBroadcasting &&
                conversationStatus == other.conversationStatus &&
                conversationChannel == other.conversationChannel &&
                linkedGroupId == other.linkedGroupId &&
                recipientsCount == other.recipientsCount &&
                secureConversation == other.secureConversation &&
                conversationSubject == other.conversationSubject &&
                firstName == other.firstName &&
                lastName == other.lastName &&
                displayName == other.displayName &&
                displayNameAlternative == other.displayNameAlternative &&
                presenceStatus == other.presenceStatus &&
                memberId == other.memberId &&
                standardId == other.standardId &&
                standardPhoneType == other.standardPhoneType &&
                aiMessageId == other.aiMessageId &&
                messageId == other.messageId &&
                messageTime == other.messageTime &&
                messageBody == other.messageBody &&
                urgentMessage == other.urgentMessage
    }

    /**
     * Each property is folded in declaration order as result = 31 * result + hash, and Int
     * overflow wraps silently. For example, if currentMemberId is 1, Long.hashCode gives 1, and a
     * conversationId of 2 then gives 31 * 1 + 2 = 33.
     */
    override fun hashCode(): Int {
        var result = currentMemberId.hashCode()
        result = 31 * result + conversationId.hashCode()
        result = 31 * result + conversationType.hashCode()
        result = 31 * result + conversationBroadcasting.hashCode()
        result = 31 * result + conversationStatus.hashCode()
        result = 31 * result + conversationChannel.hashCode()
        result = 31 * result + linkedGroupId.hashCode()
        result = 31 * result + recipientsCount.hashCode()
        result = 31 * result + secureConversation.hashCode()
        // The nullable fields from here on use Kotlin's Any?.hashCode, which returns 0 for null
        // instead of throwing.
        result = 31 * result + conversationSubject.hashCode()
        result = 31 * result + firstName.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + displayName.hashCode()
        result = 31 * result + displayNameAlternative.hashCode()
        result = 31 * result + presenceStatus.hashCode()
        result = 31 * result + memberId.hashCode()
        result = 31 * result + standardId.hashCode()
        result = 31 * result + standardPhoneType.hashCode()
        result = 31 * result + aiMessageId.hashCode()
        result = 31 * result + messageId.hashCode()
        result = 31 * result + messageTime.hashCode()
        result = 31 * result + messageBody.hashCode()
        result = 31 * result + urgentMessage.hashCode()
        return result
    }
}
