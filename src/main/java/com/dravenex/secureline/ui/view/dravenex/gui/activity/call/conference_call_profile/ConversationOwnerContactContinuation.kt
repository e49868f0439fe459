/*
 * Resolves a conversation's owner to a contact.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.call.conference_call_profile

import app.model3.Contact2 as Contact
import app.model3.Conversation

/**
 * Looks up the conversation owner contact.
 */
internal fun ConferenceCallProfileViewModel.fetchOwnerContact(conversation: Conversation): Contact? {
    // No owner id means null, skipping the DAO.
    val ownerId = conversation.ownerId ?: return null
    // Owners are looked up by member id.
    return daoContact.getContactByMemberId(ownerId)
}
