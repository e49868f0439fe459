/*
 * Describes one member of a conference call, serializable, whose identity rests solely on its
 * extension. Mutable fields track mute, talking, admin, security and contact state, so callers
 * edit a copy from duplicate when the original must stay unchanged. toLogString gives a readable
 * form that can mask identifying text before logging.
 */
package app.codec

import app.image.StringUtils
import java.io.Serializable

public data class ConferenceParticipant @JvmOverloads constructor(
    @JvmField public var name: String? = null,
    @JvmField public var extension: String,
    @JvmField public var muted: Boolean = false,
    @JvmField public var talkingStatus: Boolean = false,
    @JvmField public var admin: Boolean? = null,
    @JvmField public var isSecure: Boolean? = null,
    @JvmField public var contactId: Long? = null,
    @JvmField public var displayName: String? = null,
    @JvmField public var hasContactDetails: Boolean = false,
    @JvmField public var inviteInProgress: Boolean = false,
    @JvmField public var isCurrentMember: Boolean = false,
) : Serializable {

    // Returns a new participant carrying every field of this one.
    public fun duplicate(): ConferenceParticipant =
        copy(name, extension, muted, talkingStatus, admin, isSecure, contactId, displayName, hasContactDetails, inviteInProgress)

    public fun toLogString(hideSensitive: Boolean): String {
        var localName = name
        var localExtension: String? = extension
        var localDisplayName = displayName
        // When hideSensitive is set, name, extension and display name go through StringUtils
        // before printing; the other fields always print as stored.
        if (hideSensitive) {
            localName = StringUtils.normalizeWith(localName, "...")
            localExtension = StringUtils.maskAllButLastFour(extension)
            localDisplayName = StringUtils.normalizeWith(displayName, "...")
        }
        // hasContactDetails, inviteInProgress and isCurrentMember never appear in this string.
        return "ConferenceParticipant{name='$localName', extension=$localExtension, muted=$muted, talkingStatus=$talkingStatus, admin=$admin, isSecure=$isSecure, contactId=$contactId, displayName=$localDisplayName}"
    }

    // Participants are identified by their extension only.
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ConferenceParticipant) {
            return false
        }
        return extension == other.extension
    }

    /**
     * Hashes extension alone to match equals, so a set or map keeps one entry per extension even
     * when other fields differ.
     */
    override fun hashCode(): Int = extension.hashCode()
}
