package vcard

import android.content.Context
import android.util.Base64
import app.data.DatabaseUtils2
import app.phone.removeFormattingKeepPauses
import com.dravenex.sl2_valritor.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import java.util.Date

/**
 * The serial name is fixed here, so it does not follow this class's package or name.
 */
@Serializable
@SerialName("com.dravenex.secureline.core.util.vcf.VcfContact")
data class VcfContact (var firstName: String = "",
                  var lastName: String? = null,
                  var middleName: String? = null,
                  var displayName: String = "",
                  var title: String? = null,
                  var organization: String? = null,
                  var phoneNumbers: List<Pair<LabelKind.TelSubType, String>> = emptyList(),
                  var mbns: List<Pair<List<LabelKind.TelSubType>, String>> = emptyList(),
                  var emails: List<Pair<LabelKind.EmailSubType, String>> = emptyList(),
                  var addresses: List<Pair<LabelKind.AddressSubType, String>> = emptyList(),
                  var urls: List<String> = emptyList(),
                  var photo: ByteArray? = null) {

    /// Converts [mbns] to its equivalent VCF TEL lines, with support for multiple sub-types.
    fun mbnLines(phones: List<Pair<List<LabelKind.TelSubType>, String>>): List<String> {
        return if (phones.isNullOrEmpty())
            emptyList<String>()
        else
            phones.map { (kinds, num) -> "${LabelKind.TEL};TYPE="+kinds.joinToString(",")+":$num" }
    }

    /// Converts [phoneNumbers] to its equivalent VCF TEL lines.
    fun telLines(phones: List<Pair<LabelKind.TelSubType, String>>): List<String> {
        return if (phones.isNullOrEmpty())
            emptyList<String>()
        else
            phones.map { (kind, num) -> "${LabelKind.TEL};TYPE=$kind:$num" }
    }

    /// Gets the text for the REV (last revision date) attribute of a vCard.
    fun revisionLine(): String {
        // The time comes from the current clock, so two calls seldom produce the same REV value.
        val revDate = DatabaseUtils2.createUsDateFormat("yyyyMMdd'T'HHmmss'Z'").format(Date(System.currentTimeMillis()))
        return "${LabelKind.REV}:$revDate"
    }

    fun urlLines(urls: List<String>): List<String> {
        return if (urls.isNullOrEmpty())
            emptyList<String>()
        else
            urls.map { "${LabelKind.URL}:$it" }
    }

    fun addressLines(addresses: List<Pair<LabelKind.AddressSubType, String>>): List<String> {
        return if (addresses.isNullOrEmpty())
            emptyList<String>()
        else
            addresses.map { (kind, addr) -> "${LabelKind.ADR};TYPE=$kind:$addr" }
    }

    fun emailLines(emails: List<Pair<LabelKind.EmailSubType, String>>): List<String> {
        return if (emails.isNullOrEmpty())
            emptyList<String>()
        else
            emails.map { (kind, addr) -> "${LabelKind.EMAIL};TYPE=$kind:$addr" }
    }

    /// Wraps an individual line, if necessary, so it fits within the allowed char count.
    /// If [extraSpaceInBeginning] is true, then extra space is added to any lines that are created
    /// beyond the 1st one due to wrapping.
    fun wrapLines(value: String, extraSpaceInBeginning: Boolean = true): List<String> {
        // Splits into pieces of at most 70 chars. A 150-char line becomes 70, 70 and 10 chars.
        // Continuation pieces then get a leading space, so a reader can join them back into one
        // logical line.
        return value.chunked(70).let { lines ->
            if (extraSpaceInBeginning && lines.size > 1) {
                // The first piece keeps no leading space. Every later piece gets one, which makes
                // it 71 chars long.
                listOf(lines[0]) + lines.subList(1, lines.size).map { " $it" }
            } else
                lines
        }
    }

    /**
     * Wraps all specified lines as necessary, so they fit within the allowed char count.
     * If [extraSpaceInBeginning] is true, then extra space is added to any lines that are created
     * beyond the 1st one due to wrapping.
     */
    fun wrapAllLines(lines: List<String>, extraSpaceInBeginning: Boolean = true): List<String> {
        // Each input line is wrapped on its own, then the pieces are flattened in order, so the
        // lines never mix.
        return lines.map { line ->
            wrapLines(line, extraSpaceInBeginning)
        }.flatten()
    }

    /// Escapes the input text, if non-null and not blank.
    fun escape(value: String?): String? {
        // Null and blank input come back unchanged, so a blank value stays blank rather than
        // becoming null.
        return if (value.isNullOrBlank())
            value
        else {
            // Backslashes must be escaped first. Otherwise the backslashes added for ";" and ","
            // would be doubled. For example, "a;b\c" becomes "a\;b\\c".
            value.replace("\\", "\\\\")
                .replace(";", "\\;")
                .replace(",", "\\,")
        }
    }

    /**
     * Converts the various contact data elements to a VCard.
     *
     * @param includeRevision If true, then the REV line is specified, else it isn't.
     */
    fun toVCard(includeRevision: Boolean = true): String {
        val txt = ArrayList<String>()
        txt.add("BEGIN:VCARD")
        txt.add("VERSION:3.0")
        // The N value is ordered last;first;middle and ends with two empty components. A null last
        // or middle name leaves its slot empty, so the semicolons stay in place.
        val name = ""+(lastName?.let { escape(it) } ?: "")+";"+escape(firstName)+";"+(middleName?.let { escape(it) } ?: "")+";;"
        txt.addAll(wrapLines("${LabelKind.N}:$name"))
        txt.addAll(wrapLines("${LabelKind.FN}:"+(escape(displayName) ?: "")))
        if (!title.isNullOrBlank()) txt.addAll(wrapLines("${LabelKind.TITLE}:${escape(title)}"))
        if (!organization.isNullOrBlank()) txt.addAll(wrapLines("${LabelKind.ORG}:${escape(organization)}"))
        mbnLines(mbns).let { val v = if (it.isEmpty()) emptyList() else wrapAllLines(it); if (v.isNotEmpty()) txt.addAll(v)}
        telLines(phoneNumbers).let { val v = if (it.isEmpty()) emptyList() else wrapAllLines(it); if (v.isNotEmpty()) txt.addAll(v) }
        emailLines(emails).let { val v = if (it.isEmpty()) emptyList() else wrapAllLines(it); if (v.isNotEmpty()) txt.addAll(v) }
        addressLines(addresses).let { val v = if (it.isEmpty()) emptyList() else wrapAllLines(it); if (v.isNotEmpty()) txt.addAll(v) }
        urlLines(urls).let { val v = if (it.isEmpty()) emptyList() else wrapAllLines(it); if (v.isNotEmpty()) txt.addAll(v) }
        photo.let { p ->
            if (p != null && p.isNotEmpty()) {
                // NO_WRAP gives a single-line encoding, so wrapLines alone folds the PHOTO line.
                val encodedPhoto = Base64.encodeToString(p, Base64.NO_WRAP)
                val photoStr = "${LabelKind.PHOTO};TYPE=JPEG;ENCODING=b:$encodedPhoto\n"
                txt.addAll(wrapLines(photoStr))
            }
        }
        // With includeRevision false, the card depends only on this contact's fields.
        if (includeRevision) txt.add(revisionLine())
        txt.add("END:VCARD")
        // Lines are joined with "\n" only.
        return txt.joinToString("\n")
    }

    /**
     * Converts this [VcfContact] to a single-line MECARD.
     */
    fun toMeCard(): String {
        // The comma between last and first name acts as a separator. Commas inside the names are
        // escaped by escape, so they cannot be confused with it.
        val name = if (!lastName.isNullOrBlank()) "${escape(lastName)},${escape(firstName)}" else escape(firstName)
        val txt = ArrayList<String>()
        txt.add("MECARD:${LabelKind.N}:$name")
        // mbns come before phoneNumbers. Blank numbers are dropped, and formatting is removed
        // while pauses are kept.
        txt.addAll((mbns + phoneNumbers).filter { !it.second.isNullOrBlank() }.map { (_, phone) -> "${LabelKind.TEL}:${phone.removeFormattingKeepPauses()}" })
        txt.addAll(emails.filter { !it.second.isNullOrBlank() }.map { (_, email) -> "${LabelKind.EMAIL}:$email" })
        txt.addAll(urls.filter { !it.isNullOrBlank() }.map { url -> "${LabelKind.URL}:${escape(url)}"})
        txt.addAll(addresses.filter { !it.second.isNullOrBlank() }.map { (_, addr) -> "${LabelKind.ADR}:${escape(addr)}" })
        // Fields are separated by ";", and the card ends with ";;".
        return txt.joinToString(separator = ";", postfix = ";;")
    }

    /**
     * Converts this contact to text.
     */
    fun toDisplayText(appContext: Context): String {
        val txt = ArrayList<String>()

        var name = displayName
        if (name.isBlank()) {
            // This fallback is used when displayName is blank. The trim below removes the trailing
            // space left by a null last name.
            name = "$firstName ${lastName ?: ""}"
        }
        name = name.trim()
        // An empty name adds a blank entry. The final filter removes it.
        txt.add(if (name.isNotEmpty()) "${appContext.getString(R.string.name)}: $name" else "")
        if (!title.isNullOrBlank()) txt.add("${appContext.getString(R.string.title)}: $title")
        if (!organization.isNullOrBlank()) txt.add("${appContext.getString(R.string.organization)}: $organization")

        // Add in the mobile numbers
        txt.addAll(mbns.filter { (_,phone) -> !phone.isNullOrBlank() }.map { (kinds,phone) ->
            "${appContext.getString(R.string.mbn)}${kinds.filter { it == LabelKind.TelSubType.VOICE || it == LabelKind.TelSubType.TEXT }.joinToString(prefix = " (", separator = ", ", postfix = ")")}: $phone" })

        // Add in the phone numbers
        txt.addAll(phoneNumbers.filter { (_,phone) -> phone.isNotBlank() }.map { (kind,phone) -> "${appContext.getString(R.string.phone)}: $phone" })

        // Add in the email addresses
        txt.addAll(emails.filter { (_,email) -> email.isNotBlank() }.map { (kind,addr) -> "${appContext.getString(R.string.email)}: $addr" })

        // Add in the addresses
        txt.addAll(addresses.filter { (_,addr) -> addr.isNotBlank() }.map { (kind,addr) -> "${appContext.getString(R.string.profAddress)}: $addr" })

        // Add in the URLs
        txt.addAll(urls.filter { it.isNotBlank() }.map { "${appContext.getString(R.string.url)}: $it" })

        return txt.filter { it.isNotBlank() }.joinToString("\n")
    }

    /**
     * Converts this contact to JSON format.
     */
    fun toJson() = Json.encodeToString(serializer(), this)

    // The photo is compared by content rather than by reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VcfContact) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (middleName != other.middleName) return false
        if (displayName != other.displayName) return false
        if (title != other.title) return false
        if (organization != other.organization) return false
        if (phoneNumbers != other.phoneNumbers) return false
        if (mbns != other.mbns) return false
        if (emails != other.emails) return false
        if (addresses != other.addresses) return false
        if (urls != other.urls) return false
        val ownPhoto = photo
        if (ownPhoto != null) {
            val otherPhoto = other.photo ?: return false
            if (!ownPhoto.contentEquals(otherPhoto)) return false
        } else if (other.photo != null) return false
        return true
    }

    /**
     * This must agree with equals, so the photo is hashed by content with contentHashCode.
     */
    override fun hashCode(): Int {
        var result = firstName.hashCode()
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + (middleName?.hashCode() ?: 0)
        result = 31 * result + displayName.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (organization?.hashCode() ?: 0)
        result = 31 * result + phoneNumbers.hashCode()
        result = 31 * result + mbns.hashCode()
        result = 31 * result + emails.hashCode()
        result = 31 * result + addresses.hashCode()
        result = 31 * result + urls.hashCode()
        result = 31 * result + (photo?.contentHashCode() ?: 0)
        return result
    }

    companion object {
        /**
         * Retrieves a [VcfContact] from the [json] format.
         *
         * @param json The JSON of the contact.
         */
        fun fromJson(json: String?): VcfContact? {
            return try {
                // Returns null for null input and for any decoding failure, rather than throwing.
                if (json == null) null else Json.decodeFromString(serializer(), json)
            } catch (err: Exception) {
                null
            }
        }
    }
}
