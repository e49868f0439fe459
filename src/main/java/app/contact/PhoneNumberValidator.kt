/*
 * Cleans a raw number and classifies it: a short code comes back as-is, while a valid number comes
 * back in international form for the contact's region.
 */
package app.contact

import app.image.PhoneNumbers
import app.image.StringUtils
import app.phone.PhoneNumberHelper
import app.model3.ValueType
import app.phone.isShortCode

suspend fun ContactUseCase.isPhoneNumberValid(
    number: String,
    contactId: Long
): Pair<String?, ValueType> = PhoneNumbers.clearPhoneNumber(number).let {
    return@let when {
        it.isShortCode() -> it to ValueType.Short
        // If the international conversion gives null, the result falls back to null paired with
        // Long, just as invalid input does.
        PhoneNumbers.isValidPhoneNumber(it) -> PhoneNumberHelper.toInternational(
            it, getDefaultRegion(contactId)
        )?.let { international -> international to ValueType.Long }
        else -> null
    } ?: null to ValueType.Long
}
