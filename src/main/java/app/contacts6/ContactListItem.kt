package app.contacts6

import app.bridge3.MSGraphContact
import app.contacts.NameFormat
import app.contacts.history.DeviceContact
import app.drafts.Member
import app.model3.MetadataType
import app.presence.PresenceStatus
import java.io.Serializable

/** One row of a contact list: a contact from one of the sources, or a source's header or footer. */
sealed class ContactListItem : Serializable {

    /**
     * An SL2 contact: a secure member (id is the member id) or a standard contact (id is the
     * contact id). Id -1 marks the "add phone number" row.
     */
    data class SL2Contact(
        val id: Long,
        val isSecure: Boolean,
        val name: String? = null,
        val email: String? = null,
        val phoneNumber: String? = null,
        val formattedPhoneNumber: String? = null,
        val standardContactType: MetadataType.PhoneType? = null,
        var presenceStatus: PresenceStatus = PresenceStatus.Offline,
        var lastSeen: Long? = null,
        val isFromDirectory: Boolean = false,
        val member: Member? = null,
        val isFavorite: Boolean = false,
        val accountId: Long = -1L,
    ) : ContactListItem() {
        /** The same contact: same id and same kind, whatever else changed. */
        fun isEqualTo(other: ContactListItem): Boolean =
            other is SL2Contact && other.id == id && other.isSecure == isSecure
    }

    /** A contact from the phone's address book. */
    data class PhoneContact(val contact: DeviceContact) : ContactListItem() {
        /** The same address-book entry and number. */
        fun isEqualTo(other: ContactListItem): Boolean =
            other is PhoneContact && other.contact.id == contact.id && other.contact.phoneNumber == contact.phoneNumber
    }

    /** One phone number of an Exchange (Microsoft 365) contact. */
    data class ExchangeContact(
        val contact: MSGraphContact,
        val phoneNumber: String,
        val phoneType: MetadataType.PhoneType,
        val formattedPhoneNumber: String,
    ) : ContactListItem() {
        /** The same Exchange contact and number. */
        fun matchesContact(other: ContactListItem): Boolean =
            other is ExchangeContact && other.contact.uid == contact.uid && other.phoneNumber == phoneNumber
    }

    /** Heads a source's section; requiresAction when the source needs a permission or sign-in first. */
    data class ContactSourceHeader(
        val sourceType: ContactSource,
        val requiresAction: Boolean,
        val subtitle: String? = null,
        val clickable: Boolean = true,
        val syncing: Boolean = false,
    ) : ContactListItem()

    /** Ends a source's section with the action it offers; loadingContacts while a next page loads. */
    data class Footer(
        val source: ContactSource,
        val viewMore: Boolean = false,
        val loadMore: Boolean = false,
        val searchOtherSources: Boolean = false,
        val noMoreResults: Boolean = false,
        val loadingContacts: Boolean = false,
    ) : ContactListItem()

    /** Heads the contacts whose names start with letter ("#" for a non-letter). */
    data class AlphabetHeader(val letter: String) : ContactListItem()
}

/** The name the row shows, in the given name format; null for headers and footers. */
fun ContactListItem.getDisplayName(format: NameFormat): String? = when (this) {
    is ContactListItem.SL2Contact -> name
    is ContactListItem.PhoneContact -> if (format == NameFormat.LAST_FIRST) contact.displayNameAlternative.ifBlank { contact.displayName } else contact.displayName
    is ContactListItem.ExchangeContact -> if (format == NameFormat.LAST_FIRST) contact.displayNameAlternative ?: contact.displayName else contact.displayName
    is ContactListItem.AlphabetHeader -> letter
    is ContactListItem.ContactSourceHeader, is ContactListItem.Footer -> null
}

/** The display name in the given format, empty when there is none. */
fun ContactListItem.formatName(format: NameFormat): String = getDisplayName(format).orEmpty()
