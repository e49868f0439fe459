package app.phone

/**
 * Represents a parsed phone number with optional extension and short code handling.
 *
 * @property clearedFullNumber The input number with formatting removed, including any extension.
 * @property phoneNumberInternational The phone number in international format (E.164), or the digits of a short code, excluding the extension.
 * @property phoneNumberExtension The extension part of the phone number, if present.
 * @property isShortCodeNumber Indicates whether the phone number is a short code.
 */
data class PhoneNumberVal(
    @JvmField val clearedFullNumber: String,
    @JvmField val phoneNumberInternational: String,
    @JvmField val phoneNumberExtension: String = "",
    val isShortCodeNumber: Boolean = false,
) {
    /**
     * Returns the international phone number followed by the extension.
     * If no extension is present, returns only the international phone number.
     */
    val formattedWithExtension: String
        get() = phoneNumberInternational + phoneNumberExtension

    /**
     * The international phone number without its leading plus sign.
     */
    val nationalNumber by lazy { phoneNumberInternational.removeLeadingPlus() }

    /** Indicates whether the stored phone number has a non-blank extension. */
    @get:JvmName("hasExtension")
    val hasExtension by lazy { phoneNumberExtension.isNotBlank() }
}
