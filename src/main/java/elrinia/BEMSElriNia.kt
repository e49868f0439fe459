/*
 * Maps a folder record to and from JSON under the FolderId, ParentFolderId and FolderName keys,
 * each optional with a null default. copyMasked produces a masked copy.
 */
package elrinia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import app.phone.maskWithEllipsis

@Serializable
data class BemsElriNia(
    @SerialName("FolderId")
    val folderId: BemsElriNiaId? = null,
    @SerialName("ParentFolderId")
    val parentFolderId: BemsElriNiaId? = null,
    @SerialName("FolderName")
    val folderName: String? = null,
) {

    /**
     * Builds a new instance so that every field goes through masking. The flag is passed unchanged
     * to both ids and the name, and null ids stay null.
     */
    fun copyMasked(hideSensitiveData: Boolean): BemsElriNia = BemsElriNia(
        folderId = folderId?.withMaskedFolderName(hideSensitiveData),
        parentFolderId = parentFolderId?.withMaskedFolderName(hideSensitiveData),
        folderName = folderName.maskWithEllipsis(hideSensitiveData)
    )

    fun toJsonString(): String {
        // The default Json settings leave out fields that still hold their null defaults.
        return Json.encodeToString(serializer(), this)
    }

    companion object {
        fun fromJson(json: String): BemsElriNia {
            // Unknown keys in the input are skipped instead of making decoding fail.
            with(Json { ignoreUnknownKeys = true }) {
                return decodeFromString(serializer(), json)
            }
        }
    }
}
