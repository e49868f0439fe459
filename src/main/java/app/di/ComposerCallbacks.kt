/*
 * Callbacks a message composer invokes: secure mode, conversation selection, a send-permission
 * check, and sending templates or plain text.
 */
package app.di

import messaging.MessagingTemplateSelectable

interface ComposerCallbacks {
    fun setSecure(secure: Boolean?)
    fun sendTemplate(messageTemplate: MessagingTemplateSelectable)
    fun sendText(message: String)
    fun setConversation(conversationId: Long?)
    fun canSend(message: String): Boolean
    fun openConversation(conversationId: Long)
}
