/*
 * Wraps a directory contacts lookup result. fromJson gives either a decoded contact array or, on
 * any decoding exception, an entry-less response holding the raw text. masked and toJson work from
 * that array, and equality and hashing use array contents plus the raw text.
 */
package app.quatavex.directory

import kotlinx.serialization.builtins.ArraySerializer
import kotlinx.serialization.json.Json

data class BEMSDirectoryContactsLookupResponse(
    val contacts: Array<BEMSDirectoryContact> = emptyArray(),
    val responsePlainText: String? = null,
    val responseStatusCode: Int = 200,
) {
    companion object {
        /**
         * Decodes a JSON array of contact objects. If decoding fails, returns a
         * response without contacts that keeps the raw text in [responsePlainText].
         */
        fun fromJson(json: String): BEMSDirectoryContactsLookupResponse {
            // Any exception falls back, including a JSON object where an array is expected:
            // fromJson("not json") gives no contacts, responsePlainText "not json" and status 200.
            return try {
                BEMSDirectoryContactsLookupResponse(
                    contacts = Json {
                        isLenient = true
                    }.decodeFromString(ArraySerializer(BEMSDirectoryContact.serializer()), json)
                )
            } catch (e: Exception) {
                BEMSDirectoryContactsLookupResponse(
                    responsePlainText = json
                )
            }
        }
    }

    /** Returns a new response with each entry masked and the default status code. */
    fun masked(shouldHideSensitiveData: Boolean): BEMSDirectoryContactsLookupResponse = BEMSDirectoryContactsLookupResponse(
        contacts = contacts.map { it.masked(shouldHideSensitiveData) }.toTypedArray(),
        responsePlainText = responsePlainText
    )

    /**
     * Only contacts are written, so responsePlainText and responseStatusCode do not appear in the
     * output.
     */
    fun toJson(): String = Json.encodeToString(ArraySerializer(BEMSDirectoryContact.serializer()), contacts)

    /**
     * The array is compared by content, because data class equality would compare array
     * references. responseStatusCode is not compared, so two responses that differ only in status
     * are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BEMSDirectoryContactsLookupResponse) return false
        if (!contacts.contentEquals(other.contacts)) return false
        if (responsePlainText != other.responsePlainText) return false
        return true
    }

    override fun hashCode(): Int {
        var result = contacts.contentHashCode()
        result = 31 * result + (responsePlainText?.hashCode() ?: 0)
        return result
    }
}
