package app.phone

/**
 * A phone number that parsed as valid: its E.164 form, its national form and the extension
 * (pauses and digits dialled after the call connects), which is empty when there is none.
 */
class ParsedPhone(
    @JvmField val e164: String,
    @JvmField val nationalNumber: String,
    @JvmField val extension: String,
) {
    /** The international form with its extension. */
    fun getInternational(): String = e164 + extension

    /** What to dial: the E.164 number followed by the extension's pauses and digits. */
    fun getDialNumber(): String = e164 + extension
}
