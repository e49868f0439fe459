/*
 * Models a contact record with names, organization fields, phones, addresses, e-mail pairs and
 * categories, plus helpers that read and reshape it. Identity is the uid alone: equals and
 * hashCode use only that field, while fieldsEqual compares content, so callers pick whichever
 * notion of sameness they need. The top-level extensions derive a display string, a primary
 * address, typed phone entries and an avatar URI. toAvatarUri and extractUid form a round trip
 * over one fixed prefix.
 */
package app.bridge3

import app.model3.MetadataType.PhoneType
import names.splitIntoNameAndRest
import app.phone.maskWithEllipsis
import app.phone.maybeMask
import java.io.Serializable


/**
 * The phone, e-mail and category lists are mutable and shared by the generated copy(), so use
 * duplicate when the copy will be edited; the generated equals and hashCode are replaced further
 * down.
 */
data class MSGraphContact(
    var uid: String? = null,
    var firstName: String? = null,
    var middleName: String? = null,
    var lastName: String? = null,
    var displayName: String? = null,
    var displayNameAlternative: String? = null,
    var personalNotes: String? = null,
    var companyName: String? = null,
    var department: String? = null,
    var title: String? = null,
    var jobTitle: String? = null,
    var photoUrl: String? = null,

    var mobilePhone: String? = null,
    var businessPhones: MutableList<String> = mutableListOf(),
    var homePhones: MutableList<String> = mutableListOf(),

    var businessAddress: String? = null,
    var homeAddress: String? = null,
    var otherAddress: String? = null,

    /**
     * E-mail addresses, each held as a pair of strings.
     */
    var emailAddresses: List<Pair<String, String>> = mutableListOf(),
    var categories: List<String> = mutableListOf(),

    /**
     * A folder ID.
     */
    var folderId: String? = null,

    var includeAllContactData: Boolean = false,
    var isDeleted: Boolean = false,
) : Serializable {

    // ==========================================================================
    //   Modification methods
    // ==========================================================================

    fun toMaskedString(hideSensitive: Boolean): String =
        (if (hideSensitive.not()) this else this.copy(
            uid = uid,
            firstName = maskWithEllipsis(firstName, hideSensitive),
            middleName = maskWithEllipsis(middleName, hideSensitive),
            lastName = maskWithEllipsis(lastName, hideSensitive),
            displayName = maskWithEllipsis(displayName, hideSensitive),
            displayNameAlternative = maskWithEllipsis(displayNameAlternative, hideSensitive),
            personalNotes = maskWithEllipsis(personalNotes, hideSensitive),
            companyName = maskWithEllipsis(companyName, hideSensitive),
            department = maskWithEllipsis(department, hideSensitive),
            title = maskWithEllipsis(title, hideSensitive),
            jobTitle = maskWithEllipsis(jobTitle, hideSensitive),
            photoUrl = maskWithEllipsis(photoUrl, hideSensitive),
            businessAddress = maskWithEllipsis(businessAddress, hideSensitive),
            homeAddress = maskWithEllipsis(homeAddress, hideSensitive),
            otherAddress = maskWithEllipsis(otherAddress, hideSensitive),
            emailAddresses = emailAddresses.map { Pair(maskWithEllipsis(it.first, hideSensitive) ?:"NULL", maskWithEllipsis(it.second, hideSensitive) ?: "NULL") },
            categories = categories.mapNotNull { maskWithEllipsis(it, hideSensitive) },
            folderId = folderId,
            includeAllContactData = includeAllContactData,
            mobilePhone = maybeMask(mobilePhone, hideSensitive),
            businessPhones = businessPhones.mapNotNull { maybeMask(it, hideSensitive) }.toMutableList(),
            homePhones = homePhones.mapNotNull { maybeMask(it, hideSensitive) }.toMutableList(),
            isDeleted = isDeleted
        ))
            .toString()

    /**
     * copy() on a data class is shallow and would reuse the same list objects, so each list is
     * rebuilt here; a later setPhone or clear on the duplicate then leaves the original's lists
     * unchanged.
     */
    fun duplicate(): MSGraphContact {
        return this.copy(
            businessPhones = this.businessPhones.toMutableList(),
            homePhones = this.homePhones.toMutableList(),
            emailAddresses = this.emailAddresses.map { Pair(it.first, it.second) }.toMutableList(),
            categories = this.categories.toMutableList(),
        )
    }

    /**
     * Sets displayNameAlternative to "lastName, firstName middleName".
     */
    fun updateDisplayNameAlternative() {
        // Nothing is trimmed: lastName "Doe", firstName "Jane" and no middleName give "Doe, Jane "
        // with a trailing space, and with every part null the result is a single space.
        this.displayNameAlternative = (this.lastName?.let { "$it, " } ?: "") + (this.firstName ?: "") + " " + (this.middleName ?: "")
    }

    /**
     * If there is no displayName, derive it from firstName, middleName and lastName.
     */
    fun updateDisplayName() {
        if (this.displayName.isNullOrBlank()) {
            // Blank parts are dropped before joining, so first "Jane", middle "" and last "Doe"
            // give "Jane Doe" rather than "Jane  Doe"; if all three are blank, displayName becomes
            // an empty string.
            val fields = listOf(firstName, middleName, lastName).filterNot { it.isNullOrBlank() }
            this.displayName = fields.joinToString(" ")
        }
    }

    // ==========================================================================
    //   Derived fields
    // ==========================================================================

    /**
     * Returns the name parts from firstName, middleName and lastName if any is set,
     * else split from displayName or displayNameAlternative, else the phone number.
     */
    fun resolveNameParts(phoneNumber: String): Triple<String?, String?, String?> {
        // Fallbacks are tried in order, and the first non-blank one wins. With a non-blank
        // firstName, middleName and lastName are returned as they are, even if blank. Otherwise
        // the leftmost set part shifts into the first slot: first null, middle "Q", last "Doe"
        // gives ("Doe", "Q", null).
        return firstName?.takeUnless{it.isBlank()}?.let { Triple(firstName, middleName, lastName) }
            ?: lastName?.takeUnless{it.isBlank()}?.let{ Triple(lastName, middleName, null) }
            ?: middleName?.takeUnless{it.isBlank()}?.let{ Triple(middleName, null, null) }
            ?: displayName?.takeUnless{it.isBlank()}?.let {
                // Names split from displayName always leave the middle slot null; if the split
                // yields no usable first part, the chain falls through to displayNameAlternative
                // and then to phoneNumber.
                val (first, rest) = it.splitIntoNameAndRest()
                if (first.isNullOrBlank())
                    null
                else
                    Triple(first, null, rest)
            }
            ?: displayNameAlternative?.takeUnless{it.isBlank()}?.let {
                val (first, rest) = it.splitIntoNameAndRest()
                if (first.isNullOrBlank())
                    null
                else
                    Triple(first, null, rest)
            }
            ?: Triple(phoneNumber, null, null)
    }

    /**
     * After this call the contact holds exactly the one given number, and any earlier mobile,
     * business or home numbers are discarded.
     */
    fun setPhone(type: PhoneType, phone: String) {
        // Reset fields
        this.mobilePhone = null
        this.businessPhones.clear()
        this.homePhones.clear()

        // Assign phone field
        when (type) {
            PhoneType.Mobile ->
                this.mobilePhone = phone
            PhoneType.Phone ->
                this.businessPhones.add(phone)
            PhoneType.ResidentPhone ->
                this.homePhones.add(phone)
        }
    }

    /**
     * Content comparison covers every field except uid and displayNameAlternative; lists must
     * match element by element in the same order.
     */
    fun fieldsEqual(other: Any?): Boolean =
        if (this === other)
            true
        else if (other !is MSGraphContact)
            false
        else if (this.displayName != other.displayName)
            false
        else if (this.firstName != other.firstName)
            false
        else if (this.middleName != other.middleName)
            false
        else if (this.lastName != other.lastName)
            false
        else if (this.personalNotes != other.personalNotes)
            false
        else if (this.companyName != other.companyName)
            false
        else if (this.department != other.department)
            false
        else if (this.title != other.title)
            false
        else if (this.jobTitle != other.jobTitle)
            false
        else if (this.photoUrl != other.photoUrl)
            false
        else if (this.mobilePhone != other.mobilePhone)
            false
        else if (this.businessPhones != other.businessPhones)
            false
        else if (this.homePhones != other.homePhones)
            false
        else if (this.businessAddress != other.businessAddress)
            false
        else if (this.homeAddress != other.homeAddress)
            false
        else if (this.otherAddress != other.otherAddress)
            false
        else if (this.emailAddresses != other.emailAddresses)
            false
        else if (this.categories != other.categories)
            false
        else if (this.folderId != other.folderId)
            false
        else if (this.includeAllContactData != other.includeAllContactData)
            false
        else if (this.isDeleted != other.isDeleted)
            false
        else
            true


    // ==========================================================================
    //   Normal equals/hashCode
    // ==========================================================================

    override fun equals(other: Any?): Boolean {
        // Only uid decides equality, so two contacts with different data but the same uid are
        // equal, and two contacts whose uid is null are equal too.
        return if (this === other) {
            true
        } else if (other !is MSGraphContact) {
            false
        } else if (this.uid != other.uid) {
            false
        } else {
            true
        }
    }

    override fun hashCode(): Int {
        // Agrees with equals: equal uids give equal hashes, and a null uid hashes to 0.
        return uid?.hashCode() ?: 0
    }
}

/**
 * Only null falls through to the next source: the first e-mail's second element is tried, then
 * mobilePhone, then the first business phone. A blank mobilePhone is returned as it is, and home
 * phones are never used.
 */
fun MSGraphContact.getPrimaryAddress(): String? = emailAddresses.firstOrNull()?.second ?: mobilePhone ?: businessPhones.firstOrNull()

/**
 * A blank photoUrl counts as absent, so the uid is used instead; the result is null only when the
 * uid is needed and is null.
 */
fun MSGraphContact.getAvatarUri(): String? = toAvatarUri(photoUrl?.takeIf { it.isNotBlank() } ?: uid)

fun MSGraphContact.getEmailAddress(): String? = emailAddresses.firstOrNull()?.second

/**
 * Entries come out in a fixed order: mobile first, then business, then home. Blank numbers are
 * skipped in all three sources.
 */
fun MSGraphContact.getPhoneEntries(): ArrayList<Pair<PhoneType, String>> {
    val contactPhones = arrayListOf<Pair<PhoneType, String>>()

    mobilePhone?.let {
        if (it.isNotBlank()) contactPhones.add(Pair(PhoneType.Mobile, it))
    }

    contactPhones.addAll(businessPhones.mapNotNull { if (it.isNotBlank()) Pair(PhoneType.Phone, it) else null })
    contactPhones.addAll(homePhones.mapNotNull { if (it.isNotBlank()) Pair(PhoneType.ResidentPhone, it) else null })

    return contactPhones
}

fun MSGraphContact.getDisplayAddress(): String? {
    // A null or blank displayName falls back to the primary address, which may itself be null.
    return if (displayName.isNullOrBlank()) getPrimaryAddress() else displayName
}

fun toAvatarUri(uid: String?): String? = if (uid != null) "msgraphavatarsl2:$uid" else null

/**
 * The prefix written by toAvatarUri is 17 characters long, so "msgraphavatarsl2:abc" yields "abc";
 * strings without the prefix give null.
 */
fun extractUid(uri: String) = if (uri.startsWith("msgraphavatarsl2:")) uri.substring(17) else null

/**
 * Uses == and so the uid-only equals: two null receivers match, and a null against a non-null
 * contact does not.
 */
@Deprecated("old adapter")
fun MSGraphContact?.isSameContact(other: MSGraphContact?): Boolean {
    return this == other
}

@Deprecated("old adapter")
fun MSGraphContact?.isSameAvatar(other: MSGraphContact?): Boolean {
    // Compares uids through safe calls, so a null contact and a contact with a null uid count as
    // the same avatar.
    return this?.uid == other?.uid
}
