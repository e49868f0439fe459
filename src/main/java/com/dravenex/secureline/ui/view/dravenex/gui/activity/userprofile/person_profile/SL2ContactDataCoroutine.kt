/*
 * Loads a profile contact. A standard contact is read directly. A secure contact is read for the
 * view model's contactId, with its numbers attached.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.person_profile

import app.contact3.MbnInfo
import app.contact3.MbnType2
import app.model3.Contact2

suspend fun PersonProfileViewModel.sl2ContactDataCoroutine(isSl2Contact: Boolean, memberId: Long): Contact2? {
    if (isSl2Contact.not()) {
        return daoContact.getStandardContact(memberId)
    } else {
        // If no secure contact exists, this returns null before any numbers are read.
        val contact = daoContact.getSecureContactForAccount(memberId, contactId) ?: return null
        val hideVoiceOnlyMbn = secureSl2Configuration.isHideVoiceOnlyMbns(contactId)
        var mbns = daoContact.getContactNumbers(memberId).map {
            MbnInfo(it)
        }
        if (hideVoiceOnlyMbn) {
            // remove/hide voice only number
            mbns = mbns.filter { !it.type.equals(MbnType2.VoiceOnly.ordinal) }
        }
        // The filtered numbers replace whatever relations the stored contact held.
        contact.relations = mbns.toMutableList()
        return contact
    }
}
