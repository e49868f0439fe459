/*
 * Actions on conversations and outgoing messages: mark read, send with an urgency flag, cancel,
 * report sending state, attach a channel.
 */
package app.di

import app.conversation.ConversationChannel

interface MessageActions {
    fun markConversationRead(conversationId: Long)
    fun isSending(): Boolean
    fun sendMessage(messageText: String?, conversationId: Long?, urgent: Boolean)
    fun onCancel()
    fun attachChannel(channel: ConversationChannel)
}
