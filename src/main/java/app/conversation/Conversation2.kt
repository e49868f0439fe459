/*
 * Gathers a conversation's details with string timestamps, and turns them into a ConversationItem
 * through toDetails or into JSON through the parent's toJson. Each of the three timestamp setters
 * clears both the string and its millis. It then keeps them only when the string is non-blank and
 * parses, and logs any parse failure instead of throwing. toDetails reads the parsed millis,
 * participants, currentUserId and linkedGroupId, so those need to be set before it is called.
 */
package app.conversation

import app.data.DatabaseUtils2
import app.log.LogHelper
import app.model4.ContactResult
import app.request.GetConversationDetailsRequest
import na.ConversationType
import org.json.JSONObject

class Conversation2 : ContactResult() {
	@JvmField var conversationId: Long = 0
	var createdTime: String? = null
		set(v) {
			field = null
			createdTimeMillis = null

			if (v != null && !v.isBlank()) {
				try {
					createdTimeMillis = DatabaseUtils2.parseDate(v)
					field = v
				} catch (e: Exception) {
					LogHelper.logErrorWithException(
							"ConversationDetailsHandler",
							null,
							"Error parseCreatedTime",
							e)
				}
			}
		}
	var createdTimeMillis: Long? = null
	@JvmField var type = 0
	@JvmField var subject: String? = null
	@JvmField var status = 0
	@JvmField var totalMessagesCount = 0
	@JvmField var unreadMessagesCount = 0
	@JvmField var lastMessage: String? = null
	var LastMessageTime: String? = null
		set(v) {
			field = null
			lastMessageTimeMillis = null

			if (v != null && !v.isBlank()) {
				try {
					lastMessageTimeMillis = DatabaseUtils2.parseDate(v)
					field = v
				} catch (e: Exception) {
					LogHelper.logErrorWithException(
							"ConversationDetailsHandler",
							null,
							"Error parseLastMessageTime",
							e)
				}
			}
		}
	@JvmField var conversationInfo: GetConversationDetailsRequest? = null
	@JvmField var secure = false
	var lastUpdate: String? = null
		set(v) {
			field = null
			lastUpdateMillis = null

			if (v != null && !v.isBlank()) {
				try {
					lastUpdateMillis = DatabaseUtils2.parseDate(v)
					field = v
				} catch (e: Exception) {
					LogHelper.logErrorWithException(
							"ConversationDetailsHandler",
							null,
							"Error parseLastUpdateTime",
							e)
				}
			}
		}
	@JvmField var lastUpdateMillis: Long? = null
	@JvmField var participants: List<@JvmSuppressWildcards Participant> = ArrayList()
	/** Whether the details list any participant. */
	val hasParticipants: Boolean get() = participants.isNotEmpty()
	@JvmField var lastMessageTimeMillis: Long? = null
	@JvmField var participantCount: Int = 0
	@JvmField var currentUserId: Long = 0
	/**
	 * Only positive values are stored; zero or negative assignments are ignored. The field
	 * therefore keeps -1 or the last positive id.
	 */
	var linkedGroupId = -1L
		set(v) {
			if(v > 0)
				field = v
		}
	@JvmField var channel: ConversationChannel =
			ConversationChannel.SL2
	@JvmField var session: ConversationSession? = null

	@JvmField var flagged: Boolean = false

	/**
	 * Broadcasting is written from flagged, and Channel as the enum ordinal. Any exception goes to
	 * handleError, and null is returned.
	 */
	override fun toJson(): JSONObject? {
		try {
			val j = super.toJson()
			j?.run {
				put("ConversationId", conversationId)
				put("CreatedTime", createdTime)
				put("Type", type)
				putString("Subject", subject, j, true)
				put("Status", status)
				put("Broadcasting", flagged)
				put("Channel", channel.ordinal)
				put("TotalMessagesCount", totalMessagesCount)
				put("UnreadMessagesCount", unreadMessagesCount)
				putString("LastMessage", lastMessage, j, true)
				put("LastMessageTime", LastMessageTime)
				put("LastUpdate", lastUpdate)
				putList("Participants", participants, j)
				put("LinkedGroupId", linkedGroupId)
				putObject("ConversationSession", session, j)
			}
			return j
		} catch (e: Exception) {
			handleError(e)
		}
		return null
	}

	/**
	 * Leaves the handling of null or unknown values to ConversationChannel.fromInt.
	 */
	fun setChannelFromInt(i: Int?) {
		val c = ConversationChannel.fromInt(i)

		channel = c
	}

	/**
	 * Builds a ConversationItem from the parsed fields. A missing last-message time becomes 0,
	 * while createdTime and lastUpdate stay nullable.
	 */
	fun toDetails(): ConversationItem {

		val c = ConversationItem()

		c.currentMemberId = currentUserId

		c.itemId = conversationId

		c.createdTime = createdTimeMillis

		c.secure = secure ?: false

		c.deleted = false

		c.type = type

		c.participantsCount = participantCount
		// For one-to-one conversations, the first participant whose recipientId differs from
		// currentUserId becomes the recipient. If none differs, the RecipientDetails keeps what
		// its constructor set from 0. Subject is copied only for other types.
		if (c.type == ConversationType.OneToOne.ordinal) {
			val rd = RecipientDetails(0)
			for (it in participants) {
				if (it.recipientId != currentUserId) {
					rd.recipientId = it.recipientId
					rd.type = it.type

					break
				}
			}

			c.recipientDetails = rd
		} else c.subject = subject

		// A new ArrayList is made, so the item does not share this object's list instance.
		c.participants = ArrayList(participants)

		c.lastUpdate = lastUpdateMillis

		c.unreadMessagesCount = unreadMessagesCount

		c.lastMessage = lastMessage
		c.lastMessageTime = lastMessageTimeMillis ?: 0

		c.totalMessagesCount = totalMessagesCount

		c.status = status

		c.linkedGroupId = linkedGroupId
		// Derived rather than stored: a linkedGroupId of 5 gives true, and the default -1 gives
		// false.
		c.linkedToGroup = linkedGroupId > 0

		c.conversationSession = session

		c.channel = channel

		c.broadcasting = flagged

		return c
	}
}
