/*
 * Builds the contact-list UI row from a stored contact, choosing the id, the phone details and the
 * presence according to whether the contact is secure.
 */
package app.contact

import app.contacts.NameFormat
import app.contacts6.ContactListItem
import app.model3.Contact2
import app.presence.PresenceStatus
import app.phone.formatForDisplay

/**
 * Maps a Contact2 entity to a ContactListItem.SL2Contact UI model.
 */
fun Contact2.toContactItem(contactNameFormat: NameFormat): ContactListItem.SL2Contact {
    // Secure contacts get memberId, no phone type and a presence from presenceStatus, with null
    // passed on as -1; other contacts get standardId and Offline.
    return ContactListItem.SL2Contact(
        if (isSecure) memberId else standardId,
        isSecure,
        if (contactNameFormat == NameFormat.FIRST_LAST) displayName else displayNameAlt,
        getEmail(),
        getPhoneNumber(),
        getPhoneNumber().formatForDisplay(),
        if (isSecure) null else phoneType,
        if (isSecure) PresenceStatus.fromValue(presenceStatus ?: -1) else PresenceStatus.Offline,
        lastSeen
    )
}
