/*
 * Fetches a conversation by id and account through the conversation DAO.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.call.conference_call_profile

import app.model3.Conversation

/**
 * Looks up the conversation.
 */
internal fun ConferenceCallProfileViewModel.fetchConversation(accountId: Long, conversationId: Long): Conversation? {
    // The DAO takes conversationId before accountId.
    return daoConversation.getConversation(conversationId, accountId)
}
