/*
 * Starts a group conversation from lists of included and excluded contact ids, passing the text,
 * channel, type and the other options straight to startGroupConversationStatic.
 */
package app.contact

import na.ConversationType
import app.conversation.ConversationChannel
import kotlinx.coroutines.CoroutineScope
import messaging.MessagingTemplateSelectable

internal suspend fun ContactUseCase.messageMultiplyContactCoroutine(
    shouldOperateImmediately: Boolean,
    includedIds: List<Long>,
    excludedIds: List<Long>,
    scope: CoroutineScope,
    workplaceAdminContactId: Long,
    text: String,
    conversationChannel: ConversationChannel?,
    conversationType: ConversationType,
    addressed2: MessagingTemplateSelectable?,
    addressed3: Boolean,
    onResult: (Long?, String?, Boolean?) -> Unit,
    queryString: String
) {
    // Both conditions are required: if shouldOperateImmediately is false, or both lists are empty,
    // no conversation is started.
    if (shouldOperateImmediately && (includedIds.isNotEmpty() || excludedIds.isNotEmpty())) {
        startGroupConversationStatic(
            scope,
            workplaceAdminContactId,
            text,
            includedIds,
            excludedIds,
            conversationChannel,
            conversationType,
            addressed2,
            addressed3,
            onResult
        )
    } else {
        // For example, shouldOperateImmediately true with both lists empty ends here, giving
        // onResult(null, queryString, null).
        onResult(null, queryString, null)
    }
}
