/*
 * Holds one conversation session's ids and timestamps, and serializes them to a flat JSON object
 * with no parent fields. Each timestamp setter keeps the raw string and recomputes its millis
 * companion. The millis value becomes null when the string is null or fails
 * DatabaseUtils2.parseDate.
 */
package app.conversation

import android.annotation.SuppressLint
import app.data.DatabaseUtils2
import app.model4.JsonSerializable
import org.json.JSONObject

class ConversationSession : JsonSerializable {
	@JvmField var id = -1L
	@JvmField var conversationId = -1L
	@JvmField var messagingTemplateId = -1L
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
	var initiatedTime: String? = null
		set(v) {
			field = v
			initiatedTimeMillis =
				if (v != null)
					try {
						DatabaseUtils2.parseDate(v)
					} catch (e: Exception) {
						null
					}
				else null
		}
	var initiatedTimeMillis: Long? = null
	var expirationTime: String? = null
		set(v) {
			field = v
			expirationTimeMillis =
				if (v != null)
					try {
						DatabaseUtils2.parseDate(v)
					} catch (e: Exception) {
						null
					}
				else null
		}
	var expirationTimeMillis: Long? = null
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
	@JvmField var domainId = -1L

	/**
	 * Builds a fresh JSONObject instead of extending a parent's, hence the suppressed super-call
	 * lint. Timestamps are written as the raw strings, not the millis. Any exception runs
	 * handleError and yields null.
	 */
	@SuppressLint("MissingSuperCall")
	override fun toJson(): JSONObject? {
		val j = JSONObject()
		try {
			j.put("Id", id)
			j.put("ConversationId", conversationId)
			j.put("MessagingTemplateId", messagingTemplateId)
			j.put("CreatedTime", createdTime)
			j.put("InitiatedTime", initiatedTime)
			j.put("ExpirationdTime", expirationTime)
			j.put("LastUpdate", lastUpdate)
			j.put("DomainId", domainId)

			return j
		} catch (e: Exception) {
			handleError(e)
		}
		return null
	}
}
