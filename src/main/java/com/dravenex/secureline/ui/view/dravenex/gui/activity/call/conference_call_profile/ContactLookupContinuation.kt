package com.dravenex.secureline.ui.view.dravenex.gui.activity.call.conference_call_profile

import app.model3.Contact2 as Contact

/**
 * Finds the contact to invite; a standard contact falls back to the conversation participants.
 */
internal fun ConferenceCallProfileViewModel.lookupContact(isSecure: Boolean, contactId: Long): Contact? {
    return if (isSecure) {
        daoContact.getContactByMemberId(contactId)
    } else {
        // If no standard contact is stored, the first non-secure participant with a matching
        // standardId is used. Null if neither is found. Secure lookups have no fallback.
        daoContact.getContactByStandardId(contactId) ?: conversationParticipants.f()
            ?.firstOrNull { !it.isSecure && it.standardId == contactId }
    }
}
