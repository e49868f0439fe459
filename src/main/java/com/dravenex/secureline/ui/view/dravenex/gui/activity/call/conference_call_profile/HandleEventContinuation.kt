/*
 * Routes conference and call event names to the view model's handlers; answered and not-answered
 * joins share one handler, told apart by a boolean flag.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.call.conference_call_profile

/**
 * Dispatch conference and call events relevant to this view model.
 */
internal fun ConferenceCallProfileViewModel.handleEvent(eventName: String?, data: Any?) {
    // Unlisted names, and a null name, fall through and are ignored; data is forwarded as is.
    when (eventName) {
        "EVENT_CONFERENCE_JOINER_ANSWERED" -> onConferenceJoinResult(true, data)
        "EVENT_CONFERENCE_JOINER_NOT_ANSWERED" -> onConferenceJoinResult(false, data)
        "EVENT_CONFERENCE_DTMF_JOIN_VALIDATION_FAILED" -> onConferenceJoinFailed(data)
        "EVENT_CONFERENCE_DTMF_VALIDATED_AND_FINALIZED" -> onParticipantStatusChanged(data)
        "EVENT_CONFERENCE_DTMF_DISCONNECT_VALIDATION_FAILED" -> onCallIdEvent(data)
        "EVENT_CONFERENCE_ACTION_PERFORMED" -> onParticipantEventReceived(data)
        "EVENT_CONFERENCE_UPDATED" -> onParticipantDisconnectedEvent(data)
        "EVENT_CALL_DISCONNECTED" -> onSipCallChanged(data)
    }
}
