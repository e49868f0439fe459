package app.phone

/** Phone number text helpers for Java callers. */
object PhoneParsingUtils {
    /** The number without spaces, dashes, dots, brackets and the like; null stays null. */
    @JvmStatic
    fun StripPhoneFormatting(number: String?): String? = number.removeFormatting()
}
