/*
 * Finds or creates a one-to-one conversation for contactId and memberId and reports its id through
 * onResult on the main dispatcher. An existing conversation is found by member for registered
 * members and by last update otherwise. For unregistered members, a differing requested channel is
 * applied before the id is reported. When no conversation exists, one is created unless the
 * WhatsApp check applies, in which case nulls are reported. onComplete runs before the update or
 * create requests are sent, but not when an existing id is reported at once.
 */
package app.contact

import app.chat.ChatRequest
import app.conversation.ConversationChannel
import app.request.CreateConversationRequest
import na.ConversationType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import messaging.MessagingTemplateSelectable

class MessageToContactRoutine(
    private val isRegistered: Boolean,
    private val contactUseCase: ContactUseCase,
    private val contactId: Long,
    private val memberId: Long,
    private val checkChannel: Boolean,
    private val channel: ConversationChannel?,
    private val template: MessagingTemplateSelectable?,
    private val onComplete: () -> Unit,
    private val onResult: (Long?, display: String?, templateNeeded: Boolean?) -> Unit,
    private val scope: CoroutineScope,
) {
    suspend operator fun invoke() {
        // Registered members are looked up by member, and others by the conversation last updated.
        val activeConvId: Long? = if (isRegistered) {
            contactUseCase.daoConversation.getConvIdByMember(contactId, memberId)
        } else {
            contactUseCase.daoConversation.getLastUpdateOf(contactId, memberId)
        }
        if (activeConvId != null) {
            if (!isRegistered) {  // update channel if it differs from the requested one
                val actualChannel = contactUseCase.daoConversation.findChannelInfo(contactId, activeConvId)
                contactUseCase.ctLog.log(contactUseCase.logTag, "Check for channel. requestedChannel=$channel. actualChannel=$actualChannel")
                // The channel is changed only when both channels are known and differ, so a null
                // requested channel keeps the existing one.
                if (channel != null && actualChannel != null && actualChannel != channel) {
                    contactUseCase.ctLog.log(contactUseCase.logTag, "Check for channel. Existing conversation has channel that doesnt match requested one. Update channel to $channel")
                    val request = ChatRequest(contactId).also {
                        it.conversationId = activeConvId
                        it.withChannel(channel)
                    }
                    withContext(contactUseCase.mainDispatcher) { onComplete() }
                    // The existing id is reported whatever the update returns, so a failed update
                    // still yields activeConvId.
                    contactUseCase.ptShimTxConversation.updateConversationChannelWithCallback(request) { nierror, _ ->
                        scope.launch { withContext(contactUseCase.mainDispatcher) { onResult(activeConvId, null, null) } }
                    }
                    // This return keeps the final onResult below from running a second time.
                    return
                }
            }
            withContext(contactUseCase.mainDispatcher) { onResult(activeConvId, null, null) }
        } else {
            withContext(contactUseCase.mainDispatcher) { onComplete() }
            val request = CreateConversationRequest(contactId).also { req ->
                req.type = ConversationType.OneToOne
                if (isRegistered) {
                    req.setRegisteredMemberId(memberId)
                } else {
                    req.addStandardContactId(memberId)
                    // With no requested channel, the new conversation defaults to SMS.
                    req.channel = channel ?: ConversationChannel.SMS
                }
            }
            // For example, with checkChannel true, an unregistered member, channel Whatsapp, no
            // template and Sl2 disabled, every term is false, so no conversation is created; any
            // single true term lets the create go ahead.
            val skipNumCheck = !checkChannel || isRegistered || channel != ConversationChannel.Whatsapp || template != null || contactUseCase.secureSl2Configuration.isSl2Enabled(contactId)
            if (skipNumCheck) {
                contactUseCase.ptShimTxConversation.createConversationWithCallback(request) { nierror, convParams ->
                    scope.launch {
                        // If the create returns no params, the id reported is null.
                        withContext(contactUseCase.mainDispatcher) { onResult(convParams?.conversationId, null, null) }
                    }
                }
            } else {
                // On this path no request is sent and the caller gets only nulls.
                withContext(contactUseCase.mainDispatcher) {
                    onResult(
                        null, null, null
                    )
                }
            }
        }
    }
}
