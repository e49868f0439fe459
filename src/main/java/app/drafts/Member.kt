/*
 * Holds one member's profile for contact lists, sorting, Java serialization and JSON output.
 * Setting firstName or lastName reruns computeNames, so fullName and displayName follow those two
 * fields, and sortName and sortKey read them back for ContactSorter. Derived getters build a
 * combined Metadata list, pick a voice number from the MBN list and parse lastSeen into
 * milliseconds. toJson writes the fields under fixed keys and returns null if any step throws,
 * while equals and hashCode look at memberId alone.
 */
package app.drafts

import android.annotation.SuppressLint
import app.contact3.ContactAddress
import app.contact3.ContactInfo
import app.contact3.ContactInternet
import app.contact3.MbnInfo
import app.contact3.MbnType
import app.contact3.MbnType2
import app.contact3.PhoneRecord
import app.data.DatabaseUtils2
import app.list.ContactSorter
import app.model3.Metadata
import app.model4.JsonSerializable
import app.presence.PresenceStatus
import org.json.JSONObject
import java.io.Serializable

class Member() : ContactSorter.SortableContact, JsonSerializable, Serializable {
    /**
     * -1 marks a member with no id yet, and because equals compares only this value, any two such
     * members compare equal.
     */
    var memberId = -1L
    var globalId: String? = null
    var fullName = ""
    var displayName = ""
    /**
     * Each assignment, the copy constructor's included, overwrites fullName and displayName
     * through computeNames.
     */
    var firstName: String? = null
        set(value) {
            field = value
            computeNames()
        }
    var lastName: String? = null
        set(value) {
            field = value
            computeNames()
        }
    var middleName: String? = null
    var title: String? = null
    var email: String? = null
    var phoneNumber: String? = null
    var zipCode: String? = null

    var isBlocked = false
    var isHidden = false
    var statusMessage: String? = null
    var thumbnail: String? = null

    var locationId = 0
    var timeZoneId = 0

    var contactAddresses: List<ContactAddress> = ArrayList()
    var contactPhones: List<PhoneRecord> = ArrayList()
    var contactInternets: List<ContactInternet> = ArrayList()
    var mbns: List<MbnInfo> = ArrayList()

    /**
     * Copies field by field. The four lists are assigned by reference, so the copy and the source
     * share the same list objects. firstName and lastName are set after fullName and displayName,
     * so their setters recompute those two and replace the copied values.
     */
    constructor(other: Member) : this() {
        memberId = other.memberId
        globalId = other.globalId
        fullName = other.fullName
        displayName = other.displayName

        firstName = other.firstName
        lastName = other.lastName
        title = other.title
        email = other.email
        phoneNumber = other.phoneNumber
        zipCode = other.zipCode

        isBlocked = other.isBlocked
        isHidden = other.isHidden
        statusMessage = other.statusMessage
        thumbnail = other.thumbnail

        contactAddresses = other.contactAddresses
        contactPhones = other.contactPhones
        contactInternets = other.contactInternets
        mbns = other.mbns

        locationId = other.locationId
        timeZoneId = other.timeZoneId

        presenceStatus = other.presenceStatus
        lastSeen = other.lastSeen
        isFavorite = other.isFavorite
    }

    var presenceStatus = PresenceStatus.Offline
    var lastSeen: String? = null
    var isFavorite = false
    /** Whether the member is saved in the current member's contacts; set by whoever loads the profile. */
    @Transient var isInContacts = false

    /**
     * Phones come first, then internet entries, then addresses, each wrapped in Metadata; empty
     * lists give an empty result.
     */
    val contacts: List<Metadata>
        get() = contactPhones.map { Metadata(it) } + contactInternets.map { Metadata(it) } + contactAddresses.map { Metadata(it) }

    // First primary MBN that supports voice calls.
    val voiceNumber: String?
        get() = mbns.firstOrNull {
            // primaryType and type are compared with enum ordinals, so they must hold those
            // integer positions; a match needs primary set and both checks true, otherwise the
            // getter yields null.
            it.primary && (it.primaryType == MbnType.Voice.ordinal || it.primaryType == MbnType.VoiceAndMessaging.ordinal) &&
                    (it.type == MbnType2.VoiceOnly.ordinal || it.type == MbnType2.VoiceAndMessaging.ordinal)
        }?.mbn

    val lastSeenMillis: Long?
        get() {
            // lastSeen is read into a local once, so the null check and the parse see the same
            // value.
            val value = lastSeen
            return if (value != null)
                DatabaseUtils2.parseDate(value)
            else null
        }

    // Rebuilds the cached name strings from the first and last name.
    fun computeNames() {
        val name = ContactInfo.joinWords(firstName, lastName)
        val fullName = ContactInfo.joinWithOrder(firstName, lastName, false)

        // fullName takes the joinWords result and displayName the joinWithOrder result; a null
        // from either becomes an empty string.
        this.fullName = name ?: ""
        this.displayName = fullName ?: ""
    }

    override val sortName: String
        get() = displayName

    override val sortKey: String
        get() = fullName

    @SuppressLint("MissingSuperCall")
    override fun toJson(): JSONObject? {
        // Any exception while filling the object is logged and the method returns null, so callers
        // get either the complete object or null, never a partly filled one.
        val json = JSONObject()
        try {
            json.put("MemberId", memberId)
            json.put("GlobalId", globalId)

            putOptionalString("FirstName", firstName, json, true)
            putOptionalString("LastName", lastName, json, true)
            putOptionalString("Title", title, json, true)
            putOptionalString("Email", email, json, true)
            putOptionalPhone("PhoneNumber", phoneNumber, json, true)
            putOptionalString("ZipCode", zipCode, json, true)

            json.put("LocationId", locationId)
            json.put("TimeZoneId", timeZoneId)

            json.put("IsBlocked", isBlocked)
            json.put("IsHidden", isHidden)
            putOptionalString("StatusMessage", statusMessage, json, true)
            putOptionalString("Thumbnail", thumbnail, json, true)
            json.put("PresenceStatus", presenceStatus)
            json.put("LastSeen", lastSeen)

            putList("ContactAddress", contactAddresses, json)
            putList("ContactPhone", contactPhones, json)
            putList("ContactInternet", contactInternets, json)
            putList("Mbns", mbns, json)
        } catch (ex: Exception) {
            logError(ex)
            return null
        }
        return json
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Member) return false
        return memberId == other.memberId
    }

    /**
     * Hashes only memberId to stay consistent with equals.
     */
    override fun hashCode(): Int {
        return memberId.hashCode()
    }
}
