package com.dravenex.secureline.ui.view.dravenex.gui.activity.call.conference_call_profile

/**
 * Returns true if the current member is the owner or an admin of the conversation.
 */
internal fun ConferenceCallProfileViewModel.isAdminOrOwner(): Boolean {
    // A null result from the lookup counts as neither admin nor owner.
    return daoConversation.isAdminOrOwner(conversationId, currentMemberId) ?: false
}
