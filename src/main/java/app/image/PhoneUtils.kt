package app.image

import android.telephony.PhoneNumberUtils

/** Plain phone number text helpers. */
object PhoneUtils {

    /** Digits only, keeping a leading plus; null stays null. */
    @JvmStatic
    fun normalize(number: String?): String? {
        if (number == null) return null
        val trimmed = number.trim()
        val digits = trimmed.filter { it.isDigit() }
        return if (trimmed.startsWith("+")) "+$digits" else digits
    }

    /** The number with one leading plus. */
    @JvmStatic
    fun withPlus(number: String): String = if (number.startsWith("+")) number else "+$number"

    /** True for a non-empty run of digits with an optional leading plus. */
    @JvmStatic
    fun isPhoneNumber(value: String?): Boolean =
        !value.isNullOrEmpty() && value.removePrefix("+").let { it.isNotEmpty() && it.all { c -> c.isDigit() } }

    /**
     * Splits a cleared number at its first pause or wait character into the number and the
     * extension after it; the extension is null when there is none.
     */
    @JvmStatic
    fun clearPhoneNumberFromExtension(cleared: String): Pair<String?, String?> {
        val index = cleared.indexOfFirst { it == PhoneNumberUtils.PAUSE || it == PhoneNumberUtils.WAIT }
        if (index < 0) return cleared to null
        val number = cleared.substring(0, index).ifEmpty { null }
        val extension = cleared.substring(index + 1).trimStart(PhoneNumberUtils.PAUSE, PhoneNumberUtils.WAIT).ifEmpty { null }
        return number to extension
    }
}
