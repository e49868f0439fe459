package elrinia

import app.phone.maskWithEllipsis
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A folder id of the BEMS contact folders, as BemsElriNia reads it. BEMSElriNiaId.kt holds the same class in
 * compiled-serializer form under other internal names and stays out of the build; this is the one that is built.
 */
@Serializable
data class BemsElriNiaId(
    @SerialName("ChangeKey") val changeKey: String? = null,
    @SerialName("UniqueId") val uniqueId: String? = null,
    @SerialName("FolderName") val folderName: String? = null,
    @SerialName("Mailbox") val mailbox: String? = null,
    @SerialName("XmlElementName") val xmlElementName: String? = null,
    @SerialName("Valid") val valid: Boolean = false,
    @SerialName("Namespace") val namespace: String? = null
) {
    /** Same as this one except folderName, masked when sensitive data is hidden. */
    fun withMaskedFolderName(hideSensitiveData: Boolean): BemsElriNiaId =
        copy(folderName = folderName.maskWithEllipsis(hideSensitiveData))
}
