@file:JvmName("ParticipantExtensionsKt")

package app.codec

/**
 * Linear scan returning the first participant whose extension matches, else null.
 */
public fun ConferenceEvent.findByExtension(extension: String): ConferenceParticipant? {
    for (participant in participants) {
        if (participant.extension == extension) {
            return participant
        }
    }
    return null
}

public fun ConferenceEvent.toCallSummary(): VoiceCall? = VoiceCall.findByNumber(number)

/** The conference call that [event] belongs to, or null for a null event or no such call. */
@JvmName("toCallSummaryOf")
public fun toCallSummary(event: ConferenceEvent?): VoiceCall? = event?.toCallSummary()
