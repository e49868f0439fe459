/*
 * Models a contacts-list reply read from JSON, made of optional lookup info, a contact array, an
 * error code string and an error object, and exposes the two error fields through
 * ErrorablePayload. Because contacts is an Array, equals and hashCode are overridden to compare it
 * by content. redact passes the flag on to the lookup info and to each contact.
 */
package api.bems

import bems.BEMSContact as Contact2
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class BEMSListContactsResponse (
    @SerialName("LookupInfo") val lookupInfo: BEMSLookupInfo? = null,
    @SerialName("Contacts") val contacts: Array<Contact2> = arrayOf(),
    @SerialName("NMErrorCode") val errorCode: String? = null,
    @SerialName("error") val error: BEMSError? = null
): ErrorablePayload {
    /**
     * Returns the error object, which is null when the JSON had no error key.
     */
    override fun getPayload(): BEMSError? {
        return error
    }

    override fun errorCode(): String? {
        return errorCode
    }

    // Redacted copy; the error is dropped.
    fun redact(hideSensitiveData: Boolean): BEMSListContactsResponse {
       // copy keeps errorCode unchanged, and the contacts are redacted one by one and rebuilt as
       // an array.
       return this.copy(
            lookupInfo = lookupInfo?.redact(hideSensitiveData),
            contacts = contacts.map { it.redacted(hideSensitiveData) }.toTypedArray(),
            error = null
        )
    }

  // Compares the contacts by content; the error is not part of equality.
  override fun equals(o: Any?): Boolean {
    if (this === o) return true
    if (o !is BEMSListContactsResponse) return false

    if(lookupInfo != o.lookupInfo)
        return false
    
    // Arrays compare by reference by default, so contentEquals is needed for two decodes of the
    // same JSON to be equal.
    if(!contacts.contentEquals(o.contacts))
        return false
    
    if(errorCode != o.errorCode)
        return false

    return true
  }

  override fun hashCode(): Int {
    var result = lookupInfo?.hashCode() ?: 0
    // contentHashCode matches the contentEquals check above, which keeps hashCode consistent with
    // equals; error is left out of both.
    result = 31 * result + contacts.contentHashCode()
    result = 31 * result + (errorCode?.hashCode() ?: 0)
    return result
  }

  fun toJson(): String {
    return Json.encodeToString(serializer(), this)
  }

  companion object {
        /** The Json settings fromJson uses: unknown keys are skipped. */
        fun configureJson(builder: kotlinx.serialization.json.JsonBuilder) {
            builder.ignoreUnknownKeys = true
        }

        fun fromJson(json: String): BEMSListContactsResponse {
            // A new Json instance with ignoreUnknownKeys set, so extra keys in the reply don't
            // throw; missing keys take the declared defaults.
            return Json {
                ignoreUnknownKeys = true
            }.decodeFromString(serializer(), json)
        }
  }
}
