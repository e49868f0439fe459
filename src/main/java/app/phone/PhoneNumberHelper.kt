package app.phone

import android.content.Context
import android.provider.ContactsContract
import app.contact3.PhoneNumberType
import app.contact3.numberTypeLabel
import com.google.i18n.phonenumbers.PhoneNumberUtil

/**
 * Phone number parsing and formatting by region or by the region of a member's account, built on
 * the string helpers of this package and libphonenumber.
 */
object PhoneNumberHelper {

    /** [raw] parsed in [region] (an ISO country code; "US" when null), or null when not valid. */
    @JvmStatic
    fun parse(raw: String?, region: String?): PhoneNumberVal? = raw.parseNumberWithExtension(region ?: "US")

    /** [raw] in E.164 form with its extension, or null when not valid. */
    @JvmStatic
    fun toInternational(raw: String?, region: String?): String? = parse(raw, region)?.formattedWithExtension

    /** [raw] in E.164 form with its extension, parsed in the region of member [memberId]'s account. */
    @JvmStatic
    fun toInternational(raw: String?, memberId: Long): String? =
        raw.parseNumberForCurrentMember(memberId)?.formattedWithExtension

    /** [raw] in the national form of its country, or null when not valid. */
    @JvmStatic
    fun toNational(raw: String?, region: String?): String? {
        val parsed = parse(raw, region) ?: return null
        if (parsed.isShortCodeNumber) return parsed.phoneNumberInternational
        return toNationalForm(parsed.phoneNumberInternational, region) + parsed.phoneNumberExtension
    }

    @JvmStatic
    fun isShortCode(number: String?): Boolean = number.isShortCode()

    @JvmStatic
    fun parseNumberForCurrentMember(raw: String?, memberId: Long?): PhoneNumberVal? = raw.parseNumberForCurrentMember(memberId)

    @JvmStatic
    fun removeFormatting(raw: String?): String? = raw.removeFormatting()

    /** [raw] without formatting characters, for comparing and storing. */
    @JvmStatic
    fun normalize(raw: String?): String? = raw.removeFormatting()

    @JvmStatic
    fun isSameNumber(number: String?, other: String?): Boolean = number.isSameNumberAs(other)

    /** The label of a device contact's phone type (ContactsContract's Phone.TYPE_*), e.g. "Mobile". */
    @JvmStatic
    fun label(context: Context, phoneType: Int): String =
        ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.resources, phoneType, "").toString()

    internal fun toNationalForm(e164: String, region: String?): String {
        val util = PhoneNumberUtil.getInstance()
        return try {
            util.format(util.parse(e164, region ?: "US"), PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
        } catch (e: Exception) {
            e164.removeLeadingPlus()
        }
    }
}

/** The label of a number type, e.g. "SIM number". */
fun numberTypeLabel(type: PhoneNumberType, context: Context): String = type.numberTypeLabel(context)
