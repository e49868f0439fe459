/*
 * Loads a secure member into the view model. It reads the member's contacts-list visibility on the
 * IO dispatcher and drops voice-only numbers when configuration hides them. It then publishes the
 * member, contacts and history before settling the favorite flag.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.person_profile

import app.contact3.MbnType2
import app.drafts.Member
import kotlinx.coroutines.withContext

suspend fun PersonProfileViewModel.initForSL2MemberCoroutine(it: Member, contactId: Long) {
    // The passed member is changed in place. isFavorite here holds the visibility result, which
    // gates the favorite query below.
    it.isFavorite = withContext(ioDispatcher) { daoContact.isSecureContactVisibleInContactsList(it.memberId, contactId) }
    val hideVoiceOnlyMbn = secureSl2Configuration.isHideVoiceOnlyMbns(contactId)
    if (hideVoiceOnlyMbn) {
        // hide voice only number
        it.mbns = it.mbns.filter { mbn -> mbn.type != MbnType2.VoiceOnly.ordinal }
    }
    // The number list is filtered before this point, so observers never see hidden voice-only
    // numbers.
    this.currentMember.value = it
    metadataList.value = it.contacts
    communicationHistory.value = getSl2ContactCommunicationHistory(it.memberId, true)
    // only a favorite member is looked up further; otherwise the value is false
    if (!it.isFavorite) {
        favorite.value = false
        return
    }
    favorite.value = withContext(ioDispatcher) {
        daoContact.isFavorite(
            contactId,
            it.memberId, true
        )
    }
}
