/*
 * Parses MECARD text into a ContactEntity. parseCard checks for the tag and removes the tag text,
 * then parseContact splits the rest on unescaped semicolons. parseLine sends each field, by its
 * prefix, to a setter that writes into the one shared entity. N, TEL, EMAIL and NOTE change the
 * contact, while URL and ADR fields are accepted but leave it unchanged. The onlyIfEmpty flag
 * makes the e-mail and note setters keep the first non-blank value, whereas every TEL field adds
 * another phone entry.
 */
package vcard

import app.image.PhoneUtils
import app.log.debugCategorized
import app.log.warnCategorized
import app.model3.MetadataType

class MeCardParser : VCardParser() {

    companion object {

        /**
         * Leading and trailing whitespace is ignored for the check, so "  MECARD:N:Doe;;" passes,
         * while an empty or blank string returns false.
         */
        fun hasMeCardTag(content: String): Boolean {
            val trim = content.trim()
            return trim.startsWith("MECARD:")
        }
    }
    /**
     * Always true, so setEmail and setNote skip a value once the contact already holds a non-blank
     * one, and the first field of each kind wins.
     */
    private val onlyIfEmpty: Boolean = true

    private val logTag = MeCardParser::class.java.simpleName

    /**
     * Returns null only when the tag is missing; otherwise the parsed entity is returned even if
     * isValid() reports false, since validity is only logged.
     */
    override fun parseCard(meCardData: String): ContactEntity? {

        return if (hasMeCardTag(meCardData)) {
            val result = parseContact(meCardData.replace("MECARD:", ""))

            debugCategorized(logTag,null,"Is parsed MeCard result valid=${result?.isValid()}")

            result
        } else {
            warnCategorized(logTag, null, "content doesnt start with MECARD tag or is empty")
            return null
        }
    }

    private fun parseContact(meCardData: String): ContactEntity? {

        // Fields are separated by semicolons that are not escaped with a backslash
        val lines = meCardData.split(Regex("(?<!\\\\);"))

        // split always returns at least one element, so lines is never empty and a ContactEntity
        // is created even for input that was only the tag.
        var mappedContact: ContactEntity? = null
        if (lines.isNotEmpty()) {
            mappedContact = ContactEntity()
            lines.forEach { parseLine(it, mappedContact) }
        }

        return mappedContact
    }

    private fun parseLine(line: String, contact: ContactEntity) {

        // Blank pieces, such as the empty ones produced by the trailing ";;" of a MECARD, are
        // skipped.
        if (line.isBlank()) {
            return
        }

        // Prefixes are matched case-sensitively and then cut off by their length, so "TEL:+123"
        // passes "+123" on, and fields with any other prefix are ignored.
        if (line.startsWith("N:")) {
            parseName(line.substring(2), contact)
        } else if (line.startsWith("TEL:")) {
            parseTelephone(line.substring(4), contact)
        } else if (line.startsWith("EMAIL:")) {
            setEmail(line.substring(6), contact)
        } else if (line.startsWith("URL:")) {
            setUrl(line.substring(4), contact)
        } else if (line.startsWith("ADR:")) {
            setAddress(line.substring(4), contact)
        } else if (line.startsWith("NOTE:")) {
            setNote(line.substring(5), contact)
        }
    }

    private fun setUrl(value: String, contact: ContactEntity) {
    }

    private fun setAddress(value: String, contact: ContactEntity) {
    }

    private fun setNote(value: String, contact: ContactEntity) {

        if (onlyIfEmpty) {
            if (contact.note.isNullOrBlank().not()) {
                return
            }
        }

        contact.note = value
    }

    private fun setEmail(value: String, contact: ContactEntity) {

        if (onlyIfEmpty) {
            if (contact.email.isNullOrBlank().not()) {
                return
            }
        }

        contact.email = value
    }

    private fun parseTelephone(value: String, contact: ContactEntity) {

        val cleared = clearPhoneNumber(value)

        // A null result from clearPhoneNumber drops the field without logging.
        if (cleared != null) {

            val (number, exte) = PhoneUtils.clearPhoneNumberFromExtension(cleared)

            if (number != null) {
                // A non-blank extension is appended after a comma, e.g. number "5551234" with
                // extension "12" becomes "5551234,12"; with no extension the number is stored
                // alone.
                val ext = if (exte.isNullOrBlank().not()) "," + exte else ""

                val prepared = "${number}${ext}"

                // Every TEL field is added as a plain Phone entry, and numbers are not
                // deduplicated here.
                contact.addPhone(ContactEntity.PhoneEntry(MetadataType.PhoneType.Phone, prepared))
            } else {
                debugCategorized(
                    logTag,
                    null,
                    "Error extracting extension from phone number. Method returned NULL in phone number section."
                )
            }
        }
    }

    private fun parseName(value: String, contact: ContactEntity) {

        // Name parts are separated by commas that are not escaped with a backslash
        val names = value.split(Regex("(?<!\\\\),"))

        // With at least one unescaped comma, the first part is the last name and the second is the
        // first name, e.g. "Doe,John" gives lastName Doe and firstName John; a blank part leaves
        // the existing value in place.
        if (names.size > 1) {
            if (names.getOrNull(0).isNullOrBlank().not()) {
                contact.lastName = names.getOrNull(0)
            }
            if (names.getOrNull(1).isNullOrBlank().not()) {
                contact.firstName = names.getOrNull(1)
            }
            if (names.size > 2) {
                // Remaining parts are joined but not stored
                names.drop(2).joinToString(" ")
            }
        } else {
            // Without a comma, the whole value is taken as the first name.
            if (names.getOrNull(0).isNullOrBlank().not()) {
                contact.firstName = names.getOrNull(0)
            }
        }
    }
}
