/*
 * Holds an exchange account's uid, last full sync time and authorization flag, and turns it into
 * or out of JSON with kotlinx.serialization; a redacted string form can mask the uid.
 */
package app.exchange

import app.phone.maskWithEllipsis
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

/**
 * Data model for exchange account info
 */
@kotlinx.serialization.Serializable
data class ExchangeAccount(val accountUid: String, val lastFullSyncTimestamp: Long?, val authorized: Boolean = true) {
    fun toJson(): String {
        return Json.encodeToString(serializer(), this)
    }

    fun toRedactedString(hideSensitive: Boolean = true): String {
        val safeClone = if (hideSensitive) {
            // The copy masks only the uid; if maskWithEllipsis returns null, the literal NULL_VAL
            // is used instead.
            copy(accountUid = maskWithEllipsis(accountUid, hideSensitive) ?: "NULL_VAL")
        } else {
            this
        }
        return safeClone.toString()
    }

    companion object {
        fun fromJson(json: String?): ExchangeAccount? {
            // A null input returns null without parsing, and the nullable serializer also maps a
            // JSON null to null; unknown keys are ignored.
            return if (json == null) null else Json { ignoreUnknownKeys = true }.decodeFromString(
                serializer().nullable,
                json
            )
        }
    }
}
