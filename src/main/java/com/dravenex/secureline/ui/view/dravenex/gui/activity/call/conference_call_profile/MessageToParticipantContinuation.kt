/*
 * Starts a direct conversation with a conference participant, clearing the conference UI first and
 * reporting a missing contact through onInviteResult.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.call.conference_call_profile

import androidx.lifecycle.viewModelScope
import com.dravenex.sl2_valritor.R
import app.image.ConsumableEvent as Event
import app.codec.ConferenceParticipant
import app.contact.createConversation
import app.dashboard.setMember

/**
 * Sends a direct message to a participant.
 */
internal fun ConferenceCallProfileViewModel.messageToParticipant(participant: ConferenceParticipant) {
    // A missing secure flag or contact id aborts silently.
    val isSecure = participant.isSecure ?: return
    val contactId = participant.contactId ?: return

    // Clearing comes before the lookup, so it happens even if no contact is found.
    _uiEvents.r(
        Event(
            ConferenceCallAction.ConferenceCleared
        )
    )

    val contact = if (isSecure) {
        // Secure lookups are scoped to the current member; standard ones use the id alone.
        daoContact.getSecureContactForAccount(contactId, currentMemberId)
    } else {
        daoContact.getStandardContact(contactId)
    }

    if (contact == null) {
        onInviteResult(
            null,
            appContext.getString(R.string.standardContactNotFoundOrNotBelongToYou),
            null
        )
        return
    }

    memberUseCase.setMember(currentMemberId)
    // onInviteResult is also passed on as the final callback.
    contactsUseCase.createConversation(
        viewModelScope,
        currentMemberId,
        null,
        contact,
        null,
        true,
        { _uiEvents.r(Event(ConferenceCallAction.ConferenceCleared)) },
        this::onInviteResult
    )
}
