/*
 * Handles conference call events from AbstractEventAdapter. It fills in names for participants
 * that lack contact details and republishes the events on EventBus. Participant events (attach,
 * detach, talking, left, join, welcome) run resolveParticipantNames before posting
 * EVENT_CONFERENCE_UPDATED, so subscribers see the filled-in fields. Join and welcome also run
 * requestContactInfo. Joiner answer and no-answer events and action events are forwarded without
 * any lookup. Names are written onto the participant objects of the summary that toCallSummary
 * returns for the event.
 */
package app.bridge

import app.codec.ActionEvent
import app.codec.CallResult
import app.codec.ConferenceEvent
import app.codec.toCallSummary
import app.data2.ConversationService
import app.data2.ContactDao
import app.data2.SecureDataStore
import app.events.AbstractEventAdapter
import app.log.LogHelper
import app.model3.LogCategory
import app.notify.SyncManager

class VoiceConferenceListener : AbstractEventAdapter() {
    val logTag = "VoiceConferenceListenerImpl"

    override fun onAttach(event: ConferenceEvent) {
        LogHelper.debugCategorized(
            logTag, LogCategory.Voice, "onConferenceParticipantMute"
        )
        resolveParticipantNames(event)
        EventBus.post("EVENT_CONFERENCE_UPDATED", this, event)
    }

    override fun onDetach(event: ConferenceEvent) {
        LogHelper.debugCategorized(
            logTag, LogCategory.Voice, "onConferenceParticipantUnMute"
        )
        resolveParticipantNames(event)
        EventBus.post("EVENT_CONFERENCE_UPDATED", this, event)
    }

    /**
     * Returns without doing anything when the event yields no summary, when the conference id is
     * missing or not positive, or when that conversation is muted. Otherwise it asks SyncManager
     * to fetch the conversation for the peer and that id.
     */
    fun requestContactInfo(event: ConferenceEvent?) {
        val conference = toCallSummary(event)
        if (conference == null) return

        // Only fetch when the conference is bound to a conversation that is not muted
        val callData = conference.userData as? CallEventHandler.CallUserData
        // userData that is null or of another type gives 0, which the next check rejects.
        val conversationId = callData?.conferenceId ?: 0L
        if (conversationId <= 0) return
        if (ConversationService.getInstance().isMuted(conversationId)) return

        // The completion callback ignores both of its arguments, so the outcome of the fetch is
        // not seen here.
        SyncManager.getInstance().fetchUnknownConversation(
            conference.peerId, conversationId
        ) { _, _ -> }
    }

    /**
     * Resolve participant names from contacts for all participants without details.
     */
    fun resolveParticipantNames(event: ConferenceEvent?) {
        val conference = toCallSummary(event)
        if (conference == null) return

        // Build list of participant IDs that don't have details yet
        val unresolvedIds = java.util.ArrayList<String>()
        for (participant in conference.participants.values) {
            if (!participant.hasContactDetails) {
                unresolvedIds.add(participant.extension)
            }
        }
        // When every participant already has details, no contact lookups run.
        if (unresolvedIds.isEmpty()) return

        // Try to resolve each participant by extension
        for (extension in unresolvedIds) {
            // Try a member matching the extension
            val member = ContactDao.getInstance().getContactForConferenceCall(extension)
            if (member != null) {
                val participant = conference.participants.get(extension)
                if (participant != null) {
                    participant.displayName = member.displayName
                    participant.contactId = member.memberId.toLong()
                    participant.isSecure = true
                    participant.hasContactDetails = true
                }
                continue
            }

            // Fall back to a contact of the conference peer
            val bemsContact = ContactDao.getInstance().getContactByPhone(
                conference.peerId, extension, true
            )
            if (bemsContact != null) {
                val participant = conference.participants.get(extension)
                if (participant != null) {
                    participant.displayName = bemsContact.displayName
                    participant.contactId = bemsContact.standardId
                    participant.isSecure = false
                    participant.hasContactDetails = true
                }
                continue
            }

            // Try secure data store
            val memberData = SecureDataStore.getInstance().loadAccountRecord(extension)
            if (memberData != null) {
                val participant = conference.participants.get(extension)
                if (participant != null) {
                    participant.displayName = memberData.displayName
                    participant.contactId = memberData.memberId.toLong()
                    participant.isSecure = true
                    participant.hasContactDetails = true
                }
            }
        }
    }

    /**
     * Joiner results are forwarded as they are, without name resolution.
     */
    override fun onConferenceJoinerAnswered(event: CallResult) {
        LogHelper.debugCategorized(logTag, LogCategory.Voice,"onConferenceJoinerAnswered")
        EventBus.post("EVENT_CONFERENCE_JOINER_ANSWERED", this, event)
    }

    override fun onConferenceJoinerNotAnswered(event: CallResult) {
        LogHelper.debugCategorized(logTag, LogCategory.Voice, "onConferenceJoinerNotAnswered")
        EventBus.post("EVENT_CONFERENCE_JOINER_NOT_ANSWERED", this, event)
    }

    override fun onConferenceWelcome(event: ConferenceEvent) {
        LogHelper.debugCategorized(
            logTag, LogCategory.Voice, "onConferenceWelcome"
        )

        // Names are resolved before the post so that subscribers of EVENT_CONFERENCE_UPDATED
        // receive the filled-in participants.
        resolveParticipantNames(event)
        requestContactInfo(event)
        EventBus.post("EVENT_CONFERENCE_UPDATED", this, event)
    }

    override fun onConferenceTalking(event: ConferenceEvent) {
        LogHelper.debugCategorized(
            logTag, LogCategory.Voice, "onConferenceParticipantTalking"
        )
        resolveParticipantNames(event)
        EventBus.post("EVENT_CONFERENCE_UPDATED", this, event)
    }

    override fun onConferenceLeft(event: ConferenceEvent) {
        LogHelper.debugCategorized(
            logTag, LogCategory.Voice, "onConferenceParticipantLeave"
        )
        resolveParticipantNames(event)
        EventBus.post("EVENT_CONFERENCE_UPDATED", this, event)
    }

    /**
     * Action events carry no participant list to enrich and are forwarded as they are.
     */
    override fun onConferenceActionPerformed(conferenceActionPerformedEvent: ActionEvent) {
        LogHelper.debugCategorized(
            logTag, LogCategory.Voice, "onConferenceActionPerformed"
        )
        EventBus.post(
            "EVENT_CONFERENCE_ACTION_PERFORMED",
            this,
            conferenceActionPerformedEvent
        )
    }

    override fun onConferenceJoin(event: ConferenceEvent) {
        LogHelper.debugCategorized(
            logTag, LogCategory.Voice, "onConferenceParticipantJoin"
        )
        resolveParticipantNames(event)
        requestContactInfo(event)
        EventBus.post("EVENT_CONFERENCE_UPDATED", this, event)
    }
}
