/*
 * Holds one conversation's details on top of the shared contact-result fields, and writes them
 * back out as JSON. Setting createdTime or lastUpdate also reparses the matching millis field, so
 * each string and its parsed value stay in step. Identity for equality and hashing rests only on
 * id and conversationId.
 */
package app.conversation

import app.data.DatabaseUtils2
import app.model4.ContactResult
import na.ConversationType
import org.json.JSONObject

class ConferenceParticipantsResponseHandler : ContactResult() {
	var id: Long = -1L
	var conversationId: Long = -1L
	var createdTime: String? = null
		set(v) {
			field = v
			createdTimeMillis =
					if (v != null)
						try {
							DatabaseUtils2.parseDate(v)
						} catch (e: Exception) {
							null
						}
					else null
		}
	var createdTimeMillis: Long? = null
	var type: ConversationType? = null
	var channel: ConversationChannel? = null
	var subject: String = ""
	var status: String = ""
	var totalMessages: Int = 0
	var secure: Boolean = false
	var lastUpdate: String? = null
		set(v) {
			field = v
			lastUpdateMillis =
					if (v != null)
						try {
							DatabaseUtils2.parseDate(v)
						} catch (e: Exception) {
							null
						}
					else null
		}
	var lastUpdateMillis: Long? = null

	/**
	 * Adds this object's fields to the parent's JSON. Type and Channel are written as enum
	 * ordinals, so reordering either enum changes the output. Any exception goes to handleError,
	 * and the method then returns null.
	 */
	override fun toJson(): JSONObject? {
		try {
			val j = super.toJson()
			j?.run {
				put("Id", id)
				put("CreatedTime", createdTime)
				put("Type", type?.ordinal)
				put("Channel", channel?.ordinal)
				putString("Subject", subject, this, true)
				put("Status", status)
				put("TotalMessages", totalMessages)
				put("Secure", secure)
				put("LastUpdate", lastUpdate)
			}
			return j
		} catch (e: Exception) {
			handleError(e)
		}
		return null
	}

	/**
	 * Two instances are equal when id and conversationId match, even if every other field differs.
	 * hashCode uses the same two fields, so hashed collections agree with equals.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is ConferenceParticipantsResponseHandler) return false

		if (id != other.id) return false
		if (conversationId != other.conversationId) return false

		return true
	}

	override fun hashCode(): Int {
		var result = id.hashCode()
		result = 31 * result + conversationId.hashCode()
		return result
	}

}
