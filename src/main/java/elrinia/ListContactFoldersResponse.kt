/*
 * Models a folder-list response decoded with kotlinx.serialization, carrying lookup info, an array
 * of folders, an error code and an optional error object. fromJson decodes with a Json instance
 * that skips unknown keys, while toJson encodes with the default Json. withHiddenData returns a
 * copy in which the lookup info and each folder pass through their masking methods. equals,
 * hashCode and toString are overridden so the folders array is compared, hashed and printed by
 * content.
 */
package elrinia

import api.bems.BEMSError
import api.bems.BEMSLookupInfo as BemsLookupInfo
import api.bems.ErrorablePayload
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

@Serializable
data class ListContactFoldersResponse(
    @SerialName("LookupInfo") val lookupInfo: BemsLookupInfo? = null,
    @SerialName("Folders") val folders: Array<BemsElriNia> = arrayOf(),
    @SerialName("NMErrorCode") val errorCode: String? = null,
    @SerialName("error") val error: BEMSError? = null
) : ErrorablePayload {

    /**
     * Returns the error object, not the folders.
     */
    override fun getPayload(): BEMSError? = error

    override fun errorCode(): String? = errorCode

    fun withHiddenData(hideSensitiveData: Boolean): ListContactFoldersResponse {
        val lookupInfo = this.lookupInfo?.redact(hideSensitiveData)

        val folders = folders
            .map { it.copyMasked(hideSensitiveData) }
            .toTypedArray()

        // The error is not carried over
        val error = null

        return ListContactFoldersResponse(
            lookupInfo, folders, errorCode, error
        )
    }

    /**
     * error is left out, so two responses that differ only in error are equal; hashCode also omits
     * it.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ListContactFoldersResponse) return false

        if (lookupInfo != other.lookupInfo) return false
        if (!folders.contentEquals(other.folders)) return false
        if (errorCode != other.errorCode) return false

        return true
    }

    override fun hashCode(): Int {
        var result = lookupInfo?.hashCode() ?: 0
        result = 31 * result + folders.contentHashCode()
        result = 31 * result + (errorCode?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BEMSListContactFoldersResponse(" +
                "lookupInfo=$lookupInfo, folders=${folders.contentToString()}, errorCode=$errorCode, error=$error" +
                ")"
    }

    companion object {
        fun configureJson(builder: JsonBuilder) {
            with(builder) {
                // Unknown fields in the payload are skipped instead of making decoding fail.
                ignoreUnknownKeys = true
            }
        }

        private fun createJson(): Json {
            return Json {
                configureJson(this)
            }
        }

        fun fromJson(json: String): ListContactFoldersResponse {
            return createJson().decodeFromString(serializer(), json)
        }

    }
    /**
     * Uses the default Json rather than configureJson, so properties still at their default values
     * are omitted from the output.
     */
    fun toJson(): String {
        return Json.encodeToString(ListContactFoldersResponse.Companion.serializer(), this)
    }
}
