package com.dravenex.secureline.ui.view.dravenex.gui.activity.call.conference_call_profile

/**
 * Returns whether the contact already takes part in the conversation.
 */
internal fun ConferenceCallProfileViewModel.isAlreadyParticipant(isSecure: Boolean, contactId: Long): Boolean {
    // Only the list matching isSecure is checked. A match of the other kind is never consulted.
    return if (isSecure) {
        daoConversation.isSecureParticipant(contactId, conversationId)
    } else {
        daoConversation.isStandardParticipant(contactId, conversationId)
    }
}
