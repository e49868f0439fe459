/*
 * Holds the parts of a person's name, read and written under capitalized keys such as "GivenName"
 * and "YomiSurname". Every field is nullable and defaults to null, so input that lacks a key still
 * decodes. maskSensitive returns a new instance in which each field has been passed through
 * maskWithEllipsis with the same flag, and the original instance is left unchanged.
 */
package api.bems

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.phone.maskWithEllipsis

/**
 * Represents a person's complete name and other name variations.
 */
@Serializable
data class BEMSContactCompleteName(
    @SerialName("Title")
    val title: String? = null,
    @SerialName("GivenName")
    val givenName: String? = null,
    @SerialName("Surname")
    val surname: String? = null,
    @SerialName("FullName")
    val fullName: String? = null,
    @SerialName("Nickname")
    val nickname: String? = null,
    @SerialName("YomiGivenName")
    val yomiGivenName: String? = null,
    @SerialName("YomiSurname")
    val yomiSurname: String? = null,
) {

    /**
     * Masks the sensitive data in the BEMSContactCompleteName.
     *
     * @param hideSensitiveData Whether to hide sensitive data by masking.
     * @return A BEMSContactCompleteName with masked sensitive data.
     */
    fun maskSensitive(hideSensitiveData: Boolean): BEMSContactCompleteName {
        // Every argument is passed by name, so the seven fields cannot be swapped by position; a
        // field later added to the class but left out here would silently take its null default in
        // the masked copy.
        return BEMSContactCompleteName(
            title = title.maskWithEllipsis(
                hideSensitive = hideSensitiveData
            ),
            givenName = givenName.maskWithEllipsis(
                hideSensitive = hideSensitiveData
            ),
            surname = surname.maskWithEllipsis(
                hideSensitive = hideSensitiveData
            ),
            fullName = fullName.maskWithEllipsis(
                hideSensitive = hideSensitiveData
            ),
            nickname = nickname.maskWithEllipsis(
                hideSensitive = hideSensitiveData
            ),
            yomiGivenName = yomiGivenName.maskWithEllipsis(
                hideSensitive = hideSensitiveData
            ),
            yomiSurname = yomiSurname.maskWithEllipsis(
                hideSensitive = hideSensitiveData
            )
        )
    }

}
