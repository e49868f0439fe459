package app.contact

import app.phone.parseNumberWithExtension

/** Format to international number **/
suspend fun ContactUseCase.getInternationalPhone(
    number: String,
    contactId: Long
): String = number.parseNumberWithExtension(
    locationCode = getDefaultRegion(contactId),
)?.phoneNumberInternational ?: number
