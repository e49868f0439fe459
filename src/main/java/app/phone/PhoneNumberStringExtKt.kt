@file:JvmName("PhoneNumberStringExtKt")

package app.phone

import android.telephony.PhoneNumberUtils
import app.data2.ContactsHelper
import app.data2.SecureDataStore
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import java.util.Locale

/**
 * Removes specific formatting characters from the phone number string and returns the result.
 *
 * The following characters are removed:
 * - Dash (-)
 * - Dot (.)
 * - Caret (^)
 * - Colon (:)
 * - Comma (,)
 * - Parentheses ( () )
 * - Whitespace characters (\s)
 *
 * Additionally, leading and trailing whitespace is removed before applying the formatting removal.
 *
 * @return The cleaned phone number string, or null if the original string is null.
 */
fun String?.removeFormatting(): String? =
    this?.trim()?.replace("[\\-\\.\\^:,()\\s]".toRegex(), "")

/**
 * Removes specific formatting characters from a phone number string, but preserves comma
 * characters which are used to indicate pauses in dialing.
 *
 * The following characters are removed:
 * - Dash (-)
 * - Dot (.)
 * - Caret (^)
 * - Colon (:)
 * - Parentheses ( () )
 * - Whitespace characters (\s)
 *
 * Leading and trailing whitespace is also removed before formatting removal.
 *
 * Returns null if the input string is null.
 */
fun String?.removeFormattingKeepPauses(): String? =
    this?.trim()?.replace("[\\-.^:()\\s]".toRegex(), "")

/**
 * Checks if the given phone number string matches the specified phone number,
 * considering various formats:
 *
 * - Exact match
 * - Match without leading "+" sign
 * - Match with "+" sign prepended (if not already present)
 *
 * @param other The phone number to match against.
 * @return True if the given string matches the specified phone number, false otherwise.
 */
fun String.matchesNumber(other: String): Boolean {
    // Only other is rewritten; this is compared as is. So "123" matches "+123", and "+123" matches
    // "123".
    return this == other ||
            this == other.removeLeadingPlus() || // Match without "+"
            this == other.ensurePlusPrefix()     // Match with "+" prefix
}

/**
 * Checks if the string contains at least one alphabetical character.
 *
 * @return `true` if the string contains at least one alphabetical character, `false` otherwise.
 */
fun String?.containsLetter(): Boolean =
    this?.trim()?.any { char -> char.isLetter() } ?: false

/**
 * Formats a phone number for display, falling back to the original string if formatting fails.
 * Returns an empty string if the input is null or blank.
 */
fun String?.formatForDisplay(): String {
    return if (!this.isNullOrBlank()) {
        try {
            // Formats for the device locale's country, and falls back to the input if formatNumber
            // returns null or throws.
            PhoneNumberUtils.formatNumber(this, Locale.getDefault().country) ?: this
        } catch (_: Exception) {
            this
        }
    } else {
        ""
    }
}

/**
 * Checks if the string contains a pause sequence (one or more commas or semicolons followed by one or more commas, semicolons, asterisks, or digits,
 * optionally followed by a single '#' at the end).
 *
 * @return True if a pause sequence is found, false otherwise.
 */
@get:JvmName("hasPauseSequence")
val String.hasPauseSequence: Boolean
    get() = Regex(".+[,;]+[,;#*\\d]+#?$").containsMatchIn(this)

/**
 * Checks if the string starts with a plus character (+).
 *
 * @return True if the string starts with a plus character, false otherwise.
 */
fun String.startsWithPlus(): Boolean {
    return this.startsWith('+')
}

/**
 * Checks if this phone number is the same as the given phone number, ignoring formatting and '+' signs.
 *
 * @param phoneNumber The phone number to compare with.
 * @return `true` if the numbers are the same, `false` otherwise.
 */
fun String?.isSameNumberAs(phoneNumber: String?): Boolean {
    if (this.isNullOrBlank() || phoneNumber.isNullOrBlank()) return false
    // Both sides have formatting and '+' signs removed before comparing.
    val cleanedThisNumber = this.removeFormatting()?.replace("+", "")
    val cleanedOtherNumber = phoneNumber.removeFormatting()?.replace("+", "")
    return cleanedThisNumber?.let {
        // After '+' is stripped, the number must be 8 to 14 digits and equal to the other side, or
        // the result is false.
        it.isAllDigits() && it.length in 8..14 && it == cleanedOtherNumber
    } ?: false
}

/**
 * Checks if a given string represents a valid short code.
 *
 * A short code is defined as a string that:
 * - Is not null.
 * - Has a length of 5 or 6.
 * - Consists only of digits.
 *
 * @return `true` if the string is a valid short code, `false` otherwise.
 */
fun String?.isShortCode(): Boolean {
    // A null receiver gives a null length, which is never in 5..6, so the && stops before
    // isAllDigits.
    return this?.length in 5..6 && this.isAllDigits()
}

/**
 * Parses a phone number string, optionally considering location data and extracting extensions, if present.
 *
 * @param locationCode The region code used for parsing. Defaults to "US".
 */
@Deprecated("This function doesn't support complex extensions",
    replaceWith = ReplaceWith("validatePhoneNumber()",
        imports = ["com.example.app.ui.view.util.ext"]))
fun String?.parsePhoneNumber(locationCode: String = "US"): PhoneNumberVal? {
    if (this == null) return null
    // Semicolons become commas so that both pause marks are counted the same way further down.
    val formattedPhoneNumberWithExtension = this.removeFormattingKeepPauses()?.replace(";", ",")
        ?: return null
    val phoneNumberUtil = PhoneNumberUtil.getInstance()

    val parsedPhoneNumber: Phonenumber.PhoneNumber? = try {
        // If this throws, one retry is made with '+' prepended. Input that already starts with '+'
        // is not retried, and any second failure gives null.
        phoneNumberUtil.parse(formattedPhoneNumberWithExtension, locationCode)
    } catch (e: Exception) {
        try {
            if (!formattedPhoneNumberWithExtension.startsWith("+"))
                phoneNumberUtil.parse("+$formattedPhoneNumberWithExtension", locationCode) else
                null
        } catch (ex: Exception) {
            null
        }
    }
    if (parsedPhoneNumber == null) return null

    val formattedPhoneNumber = parsedPhoneNumber.nationalNumber.toString()
    // The short-code test runs on the text of n()'s result. A 5 or 6 digit result skips C0 and is
    // stored without E.164 formatting.
    val isShortCode = formattedPhoneNumber.isShortCode()
    var formattedPhoneNumberInternational = ""
    var formattedPhoneNumberExtension = ""
    if (isShortCode) {
        formattedPhoneNumberInternational = formattedPhoneNumber
    } else {
        val isValidNumber = phoneNumberUtil.isValidNumber(parsedPhoneNumber)
        // Anything that is not a short code must pass C0, otherwise nothing is returned.
        if (!isValidNumber) return null
        formattedPhoneNumberInternational =
            phoneNumberUtil.format(parsedPhoneNumber,
                PhoneNumberUtil.PhoneNumberFormat.E164)
    }
    if (parsedPhoneNumber.hasExtension()) {
        // Every comma in the whole cleaned input is counted, not just the run before the
        // extension. For example, "5551234,,;12" counts three, so the extension becomes ",,,"
        // followed by m().
        var separationSequenceCount = 0
        for (char in formattedPhoneNumberWithExtension) {
            if (char == ',') separationSequenceCount++
        }
        fun createPauseSequence(pausesCount: Int): String {
            val result = StringBuilder()
            repeat(pausesCount) {
                result.append(",")
            }
            return result.toString()
        }
        val formattedPhoneNumberExtensionWithoutPause =
            createPauseSequence(separationSequenceCount)
        formattedPhoneNumberExtension =
            formattedPhoneNumberExtensionWithoutPause + parsedPhoneNumber.extension
    }

    // The first field keeps the cleaned input with its pauses and extension. The second field
    // never includes them.
    val phoneNumberVal = PhoneNumberVal(formattedPhoneNumberWithExtension,
        formattedPhoneNumberInternational,
        formattedPhoneNumberExtension,
        isShortCode)
    return phoneNumberVal
}

/**
 * Parses the phone number string using the member's location information, if available. Falls back to default parsing if no location information is found.
 *
 * @param currentMemberId The id of the current member, or null.
 * @return The parsed phone number value object (PhoneNumberVal) or null if parsing fails.
 */
@Deprecated("This function doesn't support complex extensions",
    replaceWith = ReplaceWith("validatePhoneNumberWithMemberLocation()",
        imports = ["com.example.app.ui.view.util.ext"]))
fun String?.parseNumberWithMemberLocation(currentMemberId: Long? = null):
        PhoneNumberVal? {
    val currentMemberTypeLabel =
        currentMemberId?.let { ContactsHelper.getInstance().loadTypeLabel(it) }
    // With no member id, or a null or blank label, the "US" default is used. Otherwise the loaded
    // label is passed as the region code.
    if(currentMemberTypeLabel.isNullOrBlank()) return this?.parsePhoneNumber()
    else return this?.parsePhoneNumber(currentMemberTypeLabel)
}

/**
 * Ensures the string starts with a single "+" prefix.
 *
 * If the string already starts with a "+", it's returned unchanged. Otherwise, a "+" is prepended.
 *
 * @return The string with a "+" prefix.
 */
fun String.ensurePlusPrefix(): String {
    // Only checks the first character, so "123" becomes "+123" and "+123" is returned unchanged.
    return if (this.startsWithPlus()) this else "+$this"
}

/**
 * This is deprecated function, because we don't need limit pauses. BO doesn't require this.
 */
@Deprecated("This is deprecated function, because we don't need limit pauses. BO doesn't require this.")
fun String?.limitPauses(maxPausesCount: Int): String? {
    if (this == null) return null
    // A zero or negative limit removes every comma.
    if (maxPausesCount <= 0) return this.replace(",", "")
    // With maxPausesCount 2 the pattern is ",{3,}", so "1,,,,,2" becomes "1,,2", while runs of two
    // or fewer commas are kept.
    val maxPausesSequence = ",{${maxPausesCount + 1},}"
    return this.replace(maxPausesSequence.toRegex(), ",".repeat(maxPausesCount))
}

/**
 * Removes the leading plus sign from the string if it exists.
 *
 * @return The string without the leading plus sign.
 */
fun String.removeLeadingPlus(): String {
    // removePrefix drops a single '+', so "++1" becomes "+1".
    return if (this.startsWithPlus()) this.removePrefix("+") else this
}

/**
 * Splits the phone number string into a prefix and extension, returning a Pair.
 *
 * The prefix is the part before the first comma, and the extension is the part after the first comma (if present).
 */
fun String.splitExtension(): Pair<String, String> {
    // If there is no comma, substringBefore returns the whole string, and the inequality below is
    // how a comma is detected.
    var phoneNumber = this.substringBefore(',')
    val extension = if (phoneNumber != this) {
        // "5551234,,12#x" gives ("5551234", ",,12#"). Only digits, commas, '#' and '*' are kept,
        // and one comma is put back in front. A blank remainder gives "", but a non-blank
        // remainder with no kept characters still gives ",".
        this.substringAfter(',').ifBlank { null }?.replace("[^0-9,#*]".toRegex(), "")
            ?.let { ",$it" } ?: ""
    } else ""
    return Pair(phoneNumber, extension)
}

/**
 * Parses a phone number string, keeping the part after the first comma as its extension.
 *
 * @param locationCode The region code used for parsing. Defaults to "US".
 * @return The parsed phone number value object (PhoneNumberVal) or null if parsing fails.
 */
fun String?.parseNumberWithExtension(locationCode: String = "US"): PhoneNumberVal? {
    if (this == null) return null
    val formattedPhoneNumberWithExtension = this.removeFormattingKeepPauses()?.replace(";", ",")
        ?: return null
    // Only the part before the first comma is parsed, so pauses and extension digits never reach
    // Q0 or C0.
    val (prefixNumber, extension) = formattedPhoneNumberWithExtension.splitExtension()
    val phoneNumberUtil = PhoneNumberUtil.getInstance()

    val parsedPhoneNumber: Phonenumber.PhoneNumber? = try {
        // Same retry as above: if this throws, '+' is prepended once, unless it is already there.
        phoneNumberUtil.parse(prefixNumber, locationCode)
    } catch (e: Exception) {
        try {
            if (!prefixNumber.startsWith("+"))
                phoneNumberUtil.parse("+$prefixNumber", locationCode) else
                null
        } catch (ex: Exception) {
            null
        }
    }
    if (parsedPhoneNumber == null) return null

    val formattedNumberWithExtension = parsedPhoneNumber.nationalNumber.toString()
    val isShortCode = formattedNumberWithExtension.isShortCode()
    val formattedPhoneNumberInternational: String?
    if (isShortCode) {
        formattedPhoneNumberInternational = formattedNumberWithExtension
    } else {
        val isValidNumber = phoneNumberUtil.isValidNumber(parsedPhoneNumber)
        if (!isValidNumber) return null
        formattedPhoneNumberInternational =
            phoneNumberUtil.format(parsedPhoneNumber,
                PhoneNumberUtil.PhoneNumberFormat.E164)
    }
    // A blank formatted result is treated as a failure.
    if (formattedPhoneNumberInternational.isNullOrBlank()) return null
    return if (extension.isBlank()) {
        PhoneNumberVal(formattedPhoneNumberWithExtension,
            formattedPhoneNumberInternational,
            "",
            isShortCode)
    } else PhoneNumberVal(formattedPhoneNumberWithExtension,
        formattedPhoneNumberInternational,
        extension,
        isShortCode)
}

/**
 * Parses the phone number string using the location of the given member, looked up
 * through the shared [ContactsHelper] instance.
 */
fun String?.parseNumberForCurrentMember(currentMemberId: Long? = null): PhoneNumberVal? =
    parseNumberForMemberAccount(currentMemberId, ContactsHelper.getInstance())

/**
 * Parses the phone number string using the location of the given member, falling back
 * to the default location when none is found.
 */
fun String?.parseNumberForMemberAccount(currentMemberId: Long? = null,
    daoMemberAccount: SecureDataStore): PhoneNumberVal? {
    val currentMemberTypeLabel =
        currentMemberId?.let { daoMemberAccount.loadTypeLabel(it) }
    // With no member id, or a null or blank label, the "US" default is used. Otherwise the label
    // is the region code.
    if(currentMemberTypeLabel.isNullOrBlank()) return this?.parseNumberWithExtension()
    else return this?.parseNumberWithExtension(currentMemberTypeLabel)
}
