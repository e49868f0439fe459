package app.quatavex.directory

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.phone.maskWithEllipsis

@Serializable
@SerialName("com.example.app.ui.database.api.bems.directory_lookup.BEMSDirectoryContact")
data class BEMSDirectoryContact(
    @SerialName("FullName")
    val fullName: String? = null,
    @SerialName("DisplayName")
    val displayName: String? = null, // A display name of the user or contact.
    @SerialName("GivenName")
    val givenName: String? = null, // First name of a user or contact.
    @SerialName("FirstName")
    val firstName: String? = null, // Alias of givenName
    @SerialName("Surname")
    val surname: String? = null, // Last name of a user or contact.
    @SerialName("LastName")
    val lastName: String? = null, // Alias of surname
    @SerialName("mailBoxType")
    val mailboxType: String? = null // Type of entity (Mailbox or Contact)
) {
    /**
     * Returns a new entry without [fullName], with the name fields passed through
     * [maskWithEllipsis] using [shouldHideSensitiveData]; [mailboxType] is kept as is.
     */
    fun masked(shouldHideSensitiveData: Boolean): BEMSDirectoryContact = BEMSDirectoryContact(
        displayName = this.displayName.maskWithEllipsis(shouldHideSensitiveData),
        givenName = this.givenName.maskWithEllipsis(shouldHideSensitiveData),
        firstName = this.firstName.maskWithEllipsis(shouldHideSensitiveData),
        surname = this.surname.maskWithEllipsis(shouldHideSensitiveData),
        lastName = this.lastName.maskWithEllipsis(shouldHideSensitiveData),
        mailboxType = this.mailboxType
    )

    /**
     * Case-insensitive, so "mailbox" also matches; a null or unrecognised mailboxType makes both
     * isMailbox and isContact false.
     */
    val isMailbox: Boolean get() = "Mailbox".equals(mailboxType, ignoreCase = true)
    val isContact: Boolean get() = "Contact".equals(mailboxType, ignoreCase = true)

    /** A usable lookup result: a mailbox or contact entry that carries at least one name. */
    fun isValid(): Boolean = (isMailbox || isContact) &&
        listOf(fullName, displayName, givenName, firstName, surname, lastName).any { !it.isNullOrBlank() }
}
