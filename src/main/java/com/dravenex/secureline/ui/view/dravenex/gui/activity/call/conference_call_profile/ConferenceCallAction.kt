/*
 * Defines the closed set of conference-call outcomes as a sealed hierarchy. Payload-free singleton
 * objects signal plain state changes, while data classes carry the values a handler needs, such as
 * error text, joiner details, participant limits or conversation and call ids.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.call.conference_call_profile

import app.addressee.Addressee

/**
 * Because the class is sealed, a `when` over it can be exhaustive, so adding a subtype makes every
 * exhaustive `when` fail to compile until it handles the new case.
 */
sealed class ConferenceCallAction {
    /**
     * errorText defaults to null, so handlers must cope with an error that has no message.
     */
    data class ErrorApi(
        val errorText: String? = null
    ) : ConferenceCallAction()

    /**
     * Each object is a single shared instance with no state, so every emission of it is equal.
     */
    object ConferenceLoading : ConferenceCallAction()
    object ConferencePending: ConferenceCallAction()
    object ConferenceSaved: ConferenceCallAction()
    object ConferenceRejected: ConferenceCallAction()
    object ConferenceAccepted: ConferenceCallAction()
    object ConferenceMuted: ConferenceCallAction()
    object ConferenceRetried: ConferenceCallAction()
    object ConferenceReset: ConferenceCallAction()
    object ParticipantsLoaded: ConferenceCallAction()

    /**
     * name may be null, but joinerExtension never is.
     */
    data class ConferenceJoinedInviteResult(val answeredAndJoined: Boolean, val name: String?, val joinerSecure: Boolean, val joinerExtension: String): ConferenceCallAction()
    object ConferenceCleared: ConferenceCallAction()
    object ConferenceClosed : ConferenceCallAction()
    object ConferenceCancelled : ConferenceCallAction()
    object ConferenceStarted : ConferenceCallAction()
    object ConferenceEnded : ConferenceCallAction()
    object ConferenceLeft : ConferenceCallAction()
    object ConferenceDialogDismissed : ConferenceCallAction()
    object SelfSelected : ConferenceCallAction()
    object NoContactsToInvite : ConferenceCallAction()

    data class DisconnectingParticipantProcessed(val success: Boolean): ConferenceCallAction()
    data class ShowConferenceJoinInviteProgress(val addressee: Addressee) : ConferenceCallAction()
    data class ShowMaxParticipantsLimitWarning(val maxParticipantsLimit: Int) : ConferenceCallAction()
    data class ShowAddConversationParticipantWarning(val id: Long, val secure: Boolean, val displayName: String?): ConferenceCallAction()
    data class OpenConversationScreen(val convId: Long): ConferenceCallAction()

    data class AddParticipantToConference(
        val sipCallId: Long,
        val groupConversationId: Long,
        val currentMemberId: Long,
        val isConversationAdmin: Boolean
    ): ConferenceCallAction()
}
