/*
 * Holds one address-book contact as a serializable data class and derives display data from it.
 * Name parts, the phone type label and the normalized number are cached in transient fields, so
 * they are not serialized and are rebuilt on first use after deserialization. Equality and hashing
 * use only the two ids, replacing the data class defaults.
 */
package app.contacts.history

import android.content.Context
import android.provider.ContactsContract
import app.devicecontacts.DeviceContactsManager
import app.image.StringUtils
import java.io.Serializable
import java.util.Objects

/**
 * Represents a contact from the device's address book.
 * Derived values (name parts, phone type label, normalized number) are computed lazily and cached.
 */
data class DeviceContact(
    val id: Long = -1,
    val contactRawId: Long = -1,
    val displayName: String = "",
    val displayNameAlternative: String = "",
    val firstName: String = "",
    val lastName: String? = null,
    val middleName: String? = null,
    val company: String? = null,
    val email: String? = null,
    val notes: String? = null,
    var phoneNumber: String? = null,
    var phoneNumberType: Int = ContactsContract.CommonDataKinds.Phone.TYPE_WORK,
    val photoThumbnailUri: String? = null,
    val deviceContactProviderAccountType: String? = null
) : Serializable {

    /**
     * Null means not yet computed; getNormalizedNumber fills it and setNormalizedNumber can preset
     * or clear it.
     */
    @Transient internal var normalizedNumber: String? = null

    // Lazy split для быстрого получения частей имени
    @Transient private var nameParts: Pair<String, String>? = null

    fun getNameParts(): Pair<String, String> {
        return nameParts ?: run {
            // Splits at the first space only, so "Anna Maria Lee" gives ("Anna", "Maria Lee") and
            // a name without a space gives (name, "").
            val parts = displayName.split(" ", limit = 2)
            val p = parts[0] to (parts.getOrElse(1) { "" })
            nameParts = p
            p
        }
    }

    /**
     * Returns (first, middle, last) name parts, falling back to the display names
     * and finally to the given phone number.
     */
    fun resolveName(phoneNumber: String): Triple<String, String?, String?> {
        // Fallback order is firstName, lastName, middleName, displayName, displayNameAlternative,
        // then the phone number; the first non-blank one becomes the first element.
        firstName.takeIf { it.isNotBlank() }?.let { return Triple(it, middleName, lastName) }
        lastName?.takeIf { it.isNotBlank() }?.let { return Triple(it, middleName, null) }
        middleName?.takeIf { it.isNotBlank() }?.let { return Triple(it, null, null) }

        displayName.takeIf { it.isNotBlank() }?.let { name ->
            val (family, given) = StringUtils.splitIntoNameAndRest(name)
            // A blank family part skips this display name and moves on to the alternative one.
            if (!family.isNullOrBlank()) return Triple(family, null, given)
        }

        displayNameAlternative.takeIf { it.isNotBlank() }?.let { name ->
            val (family, given) = StringUtils.splitIntoNameAndRest(name)
            if (!family.isNullOrBlank()) return Triple(family, null, given)
        }

        return Triple(phoneNumber, null, null)
    }

    @Transient private var phoneTypeLabel: String? = null

    fun getPhoneTypeLabel(appContext: Context): String {
        // The label is looked up once and reused on later calls.
        return phoneTypeLabel ?: run {
            val label = DeviceContactsManager.getPhoneTypeLabel(appContext, phoneNumberType)
            phoneTypeLabel = label
            label
        }
    }

    /**
     * Passing null clears the cache, so the matching getter recomputes on its next call.
     */
    fun setNormalizedNumber(v: String?) { normalizedNumber = v }
    fun setNameParts(v: Pair<String, String>?) { nameParts = v }

    /**
     * Scores how complete the data is, e.g. a Google account with name, phone, photo and mobile
     * type gives 1+4+10+3+1 = 19, the highest possible.
     */
    fun getCompletenessScore(): Int {
        var score = 0
        if (deviceContactProviderAccountType?.lowercase()?.contains("google") == true) score += 1
        if (displayName.isNotBlank()) score += 4
        if (!phoneNumber.isNullOrBlank()) score += 10
        if (!photoThumbnailUri.isNullOrBlank()) score += 3
        
        if (
            phoneNumberType == ContactsContract.CommonDataKinds.Phone.TYPE_WORK ||
            phoneNumberType == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE ||
            phoneNumberType == ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE
        ) score += 1
        return score
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceContact) return false
        // Contacts with the same ids are equal even if names or numbers differ.
        return id == other.id && contactRawId == other.contactRawId
    }

    override fun hashCode() = Objects.hash(id, contactRawId)

    fun getNormalizedNumber(): String =
        normalizedNumber ?: StringUtils.formatPhoneNumber(phoneNumber).also { normalizedNumber = it }
}
