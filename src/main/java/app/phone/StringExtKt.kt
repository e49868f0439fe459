@file:JvmName("StringExtKt")

package app.phone

import java.util.regex.Pattern

/**
 * Regular expression pattern that defines characters allowed in group names or contact details.
 *
 * This regex allows letters, digits, underscore, dash, dot, comma,
 * opening and closing parentheses, colon, semicolon, at sign, question mark, exclamation mark and space.
 *
 * @constant [ALLOWED_CHARS_REGEX] The regex string defining allowed characters.
 */
const val ALLOWED_CHARS_REGEX = "[\\p{L}\\d_\\-.,():;@?! ]"
/**
 * Regular expression pattern representing a valid group name or contact detail.
 *
 * It requires at least one letter and allows:
 * - Letters
 * - Digits
 * - Underscore, dash, dot, comma, parentheses, colon, semicolon, at-sign, question mark, exclamation mark and space
 * - Length between 1 and 64 characters
 *
 * @constant [VALID_NAME_REGEX] The regex string defining valid characters.
 */
const val VALID_NAME_REGEX = "^(?=.*\\p{L})[\\p{L}\\d_\\-.,():;@?! ]{1,64}$"
/**
 * Regular expression pattern to match any character **not allowed** in group names.
 *
 * This pattern is the inverse of [ALLOWED_CHARS_REGEX], defining disallowed characters
 * for sanitization purposes.
 *
 * @constant [DISALLOWED_CHARS_REGEX] The regex string defining disallowed characters.
 */
const val DISALLOWED_CHARS_REGEX = "[^\\p{L}\\d_\\-.,():;@?! ]"

/**
 * Inserts a given [postfix] string before the file extension (if present) of this [String].
 *
 * The function looks for the first period ('.') in the string:
 * - If found, it inserts [postfix] immediately before the period.
 * - If the string starts with a period, inserts [postfix] at the beginning.
 * - If no period is found, appends [postfix] at the end of the string.
 *
 * @param postfix The string to insert.
 * @return A new string with [postfix] inserted in the appropriate position.
 */
fun String.insertBeforeExtension(postfix: String): String {
    // Uses the first dot, so "a.tar.gz" with "_1" gives "a_1.tar.gz". ".env" gives "_1.env", and
    // "name" gives "name_1".
    val dotIndex = this.indexOf('.')
    return when {
        dotIndex > 0 -> {
            val nameWithoutExtension = this.substring(0, dotIndex)
            val extension = this.substring(dotIndex)
            "$nameWithoutExtension" + "$postfix" + "$extension"
        }
        dotIndex == 0 -> {
            postfix + this
        }
        else -> {
            this + postfix
        }
    }
}

/**
 * Capitalizes the first character of a [String].
 *
 * This extension function capitalizes the first letter of a string,
 * working correctly with Unicode characters.
 *
 * @return A new string with the first character capitalized.
 *
 * @sample capitalizeFirst("hello") // Returns "Hello"
 * @sample capitalizeFirst("café") // Returns "Café"
 * @sample capitalizeFirst("123abc") // Returns "123abc"
 */
fun String.capitalizeFirst(): String {
    return if (this.isNotEmpty()) {
        this[0].let {
            // titlecase returns a String and can differ from uppercase for some digraph letters.
            // Characters that are not lowercase are kept unchanged.
            if (it.isLowerCase()) it.titlecase() else it.toString()
        } + this.substring(1)
    } else {
        this
    }
}

/**
 * Converts this [String] to a valid group name according to [VALID_NAME_REGEX], or returns `null` if invalid.
 *
 * The function:
 * - Removes all disallowed characters defined by [DISALLOWED_CHARS_REGEX].
 * - Trims whitespace.
 * - Limits the length to 64 characters.
 * - Checks final validity with [isValidName].
 *
 * @return The sanitized group name if valid; otherwise, `null`.
 */
fun String?.toValidNameOrNull(): String? {
    // Trimming after removal also drops spaces left at the ends once disallowed characters are
    // gone. A result with no letter fails the lookahead in VALID_NAME_REGEX and yields null, as
    // does a null receiver.
    val sanitized = this
        ?.replace(Regex(DISALLOWED_CHARS_REGEX), "")
        ?.trim()
        ?.take(64)

    return if (sanitized.isValidName()) sanitized else null
}

/**
 * Compares two nullable [String]s for equality, ignoring case.
 *
 * @param other The string to compare with.
 * @return `true` if both strings are equal ignoring case, `false` otherwise.
 */
fun String?.equalsIgnoreCase(other: String?): Boolean {
    // Two nulls count as equal. A null compared with any string does not.
    return this.equals(other, ignoreCase = true)
}

/**
 * Finds the first sequence of digits with the specified [codeLength] in this string.
 *
 * Useful for extracting verification codes, OTPs, or fixed-length identifiers.
 *
 * @param codeLength The required number of digits to find.
 * @return The matching digit sequence if found; otherwise, `null`.
 */
fun String?.findDigitsOfLength(codeLength: Int): String? {
    if (this.isNullOrBlank()) return null
    if (codeLength <= 0) return null
    // The match is not bounded by non-digits, so "1234567" with length 4 gives "1234".
    return Pattern.compile("\\d{$codeLength}").matcher(this).takeIf { matcher -> matcher.find() }
        ?.group()
}

/**
 * Returns the string itself if it is not null or blank; otherwise, invokes [defaultValue].
 *
 * @param defaultValue A lambda that provides a fallback [CharSequence].
 * @return A non-blank string or the default value.
 */
inline fun CharSequence?.valueOrDefault(defaultValue: () -> CharSequence): CharSequence? =
    this.takeUnless { it.isNullOrBlank() } ?: defaultValue.invoke()

/**
 * Returns the string itself if it is not null or blank; otherwise, invokes [defaultValue].
 *
 * @param defaultValue A lambda that provides a fallback [String].
 * @return A non-blank string or the default value.
 */
inline fun String?.stringOrDefault(defaultValue: () -> String): String? =
    this.takeUnless { it.isNullOrBlank() } ?: defaultValue.invoke()


/**
 * Checks if a **nullable** [CharSequence] is not null, not blank, and consists only of digits.
 *
 * @return `true` if the string is not null and contains only digits, `false` otherwise.
 */
fun CharSequence?.isAllDigits(): Boolean {
    // A blank string is false. isDigit also accepts non-ASCII Unicode digits.
    return !this.isNullOrBlank() && this.all { it.isDigit() } == true
}

/**
 * Masks all digits except the last 4 digits with 'X'.
 *
 * Useful for obfuscating sensitive identifiers like phone numbers.
 *
 * - Only digits are masked.
 * - Separators (`,` and `;`) reset the digit counter, so the last 4 digits before each separator stay visible.
 * - Non-digit characters are preserved as-is.
 *
 * If the string is empty or its trimmed length does not exceed 4, the original string is returned.
 *
 * @return A masked version of the string, or `"ERROR_MASKING_PHONE"` on error.
 *
 * @sample maskLeadingDigits // "12345678" -> "XXXX5678"
 * @sample maskLeadingDigits // "1234" -> "1234"
 * @sample maskLeadingDigits // "123,45678" -> "123,X5678"
 */
fun String?.maskLeadingDigits(): String? {
    val phoneNumber = this
    if (phoneNumber.isNullOrEmpty()) return phoneNumber
    // Short values are returned unmasked. " 1234 " has a trimmed length of 4, so it is returned as
    // is.
    if (phoneNumber.trim().length <= 4) return phoneNumber
    return try {
        var unmaskedCount = 0
        var maskedPhoneNumber = ""
        // Walking from the end means the last digits are counted first. For "123,45678", the 8, 7,
        // 6 and 5 stay, the 4 becomes X, the comma resets the count, and "123" stays, giving
        // "123,X5678".
        for (char in phoneNumber.reversed()) {
            val maskedChar = if (char.isDigit()) {
                // Post-increment compares before counting, so exactly four digits per segment stay
                // visible.
                if (unmaskedCount++ < 4) char else 'X'
            }
            else char
            // The reset happens after the separator itself is emitted, so the next digit to its
            // left starts a new segment.
            unmaskedCount = if (char == ',' || char == ';') 0 else unmaskedCount
            maskedPhoneNumber = "$maskedChar$maskedPhoneNumber"
        }

        maskedPhoneNumber
    } catch (e: Exception) {
        "ERROR_MASKING_PHONE"
    }
}

/**
 * Conditionally masks the string digits, if [hideSensitive] is true and the string is not null or empty.
 *
 * @param hideSensitive If true, attempts to mask leading digits. Default is `true`.
 * @return The processed string: masked, original, or an error indicator.
 */
fun String?.maybeMask(hideSensitive: Boolean = true): String? {
    return if (!hideSensitive || this.isNullOrEmpty()) this else this.maskLeadingDigits()
}

/**
 * Replaces the string with '...' if [hideSensitive] is true and the string is not null or empty.
 *
 * @param hideSensitive If true, attempts to replace the string. Default is `true`.
 * @return '...' if conditions are met, or the original string.
 */
fun String?.maskWithEllipsis(hideSensitive: Boolean = true): String? {
    // Null and empty values pass through unchanged via replaceIfNotEmpty.
    return if (!hideSensitive) this else this.replaceIfNotEmpty()
}

/**
 * Replaces the string with '{hash}' if [hideSensitive] is true and the string is not null or empty.
 *
 * @param hideSensitive If true, attempts to replace the string. Default is `true`.
 * @return '{hash}' if conditions are met, or the original string.
 */
fun String?.maskWithHash(hideSensitive: Boolean = true): String? {
    // Equal inputs always give the same token, so masked values can still be compared with each
    // other. For example, "a" becomes "{97}".
    return if (!hideSensitive || this.isNullOrEmpty()) this else "{${this.hashCode()}}"
}


/**
 * Replaces a non-null and non-empty string with the specified [indicator].
 *
 * @param indicator The replacement value if the string is not null or empty. Default is `"..."`.
 * @return The [indicator] if the string is not null or empty, otherwise the original value.
 */
fun String?.replaceIfNotEmpty(
    indicator: String = "...",
): String? {
    return if (this.isNullOrEmpty()) this else indicator
}


/**
 * Checks if the trimmed string matches [VALID_NAME_REGEX].
 *
 * @return `true` if the string is a valid name; `false` otherwise.
 */
fun String?.isValidName(): Boolean {
    // Trims before matching, so the 1 to 64 length limit and the letter requirement apply to the
    // trimmed text.
    return this?.trim()?.matches(Regex(VALID_NAME_REGEX)) ?: false
}

/**
 * Checks if the string contains only allowed characters defined by [ALLOWED_CHARS_REGEX].
 *
 * @return `true` if the string contains only allowed characters; `false` otherwise.
 */
fun String?.containsOnlyAllowedChars(): Boolean {
    // Not trimmed. '+' needs at least one character, so an empty string is false, and so is null.
    return this?.matches(Regex("$ALLOWED_CHARS_REGEX+")) ?: false
}
