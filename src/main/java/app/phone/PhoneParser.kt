package app.phone

/** Parses phone numbers into [ParsedPhone]s, by region or by the region of a member's account. */
object PhoneParser {

    @JvmStatic
    fun parse(number: String?, region: String?): ParsedPhone? = toParsed(number.parseNumberWithExtension(region ?: "US"), region)

    @JvmStatic
    fun parseForAccount(number: String?, accountId: Long): ParsedPhone? = toParsed(number.parseNumberForCurrentMember(accountId), null)

    /** Whether the two numbers are the same, with or without a leading plus and formatting. */
    @JvmStatic
    fun numbersMatch(number: String?, other: String?): Boolean {
        if (number.isNullOrBlank() || other.isNullOrBlank()) return false
        val a = number.removeFormatting() ?: return false
        val b = other.removeFormatting() ?: return false
        return a.matchesNumber(b) || a.isSameNumberAs(b)
    }

    private fun toParsed(value: PhoneNumberVal?, region: String?): ParsedPhone? {
        value ?: return null
        val national = if (value.isShortCodeNumber) value.phoneNumberInternational
            else PhoneNumberHelper.toNationalForm(value.phoneNumberInternational, region)
        return ParsedPhone(value.phoneNumberInternational, national, value.phoneNumberExtension)
    }
}
