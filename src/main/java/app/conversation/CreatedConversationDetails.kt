/*
 * Describes a newly created conversation, including its participants and the assignedMbnId,
 * groupMbnId and linkedGroupId values. It serializes to JSON built from scratch. The createdTime
 * and lastUpdate setters refresh their millis companions, which become null on a null or
 * unparseable string. Equality and hashing use only id and conversationId.
 */
package app.conversation

import android.annotation.SuppressLint
import app.data.DatabaseUtils2
import app.model4.JsonSerializable
import na.ConversationType
import org.json.JSONObject

class CreatedConversationDetails : JsonSerializable {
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
	var type: ConversationType = ConversationType.OneToOne
	var channel: ConversationChannel = ConversationChannel.SL2
	var subject: String = ""
	var status: String = ""
	var totalMessages: Int = 0
	var secure: Boolean = false
	var participants: List<Participant> = emptyList()
	var assignedMbnId = -1L
	var groupMbnId = -1L
	var linkedGroupId = -1L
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
				else
					null
		}
	var lastUpdateMillis: Long? = null

	@SuppressLint("MissingSuperCall")
	override fun toJson(): JSONObject? {
		val j = JSONObject()
		try {
			j.put("Id", id)
			j.put("CreatedTime", createdTime)
			j.put("Type", type.ordinal)
			j.put("Channel", channel.ordinal)
			putString("Subject", subject, j, true)
			j.put("Status", status)
			j.put("TotalMessages", totalMessages)
			putList("Participants", participants, j)
			j.put("AssignedMbnId", assignedMbnId)
			j.put("GroupMbnId", groupMbnId)
			j.put("LinkedGroupId", linkedGroupId)
			j.put("Secure", secure)
			j.put("LastUpdate", lastUpdate)

			return j
		} catch (e: Exception) {
			handleError(e)
		}
		return null
	}

	/**
	 * Only id and conversationId decide equality, so two fresh instances are equal because both
	 * ids are -1.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is CreatedConversationDetails) return false

		if (id != other.id) return false
		if (conversationId != other.conversationId) return false

		return true
	}

	/**
	 * Combines the same two fields as equals using the multiplier 31, so objects that are equal
	 * always have equal hashes.
	 */
	override fun hashCode(): Int {
		var result = id.hashCode()
		result = 31 * result + conversationId.hashCode()
		return result
	}
}
