package app.contact

import app.phone.parseNumberWithExtension

/** Format to international number + extension **/
suspend fun ContactUseCase.getInternationalPhoneIncludingExtensionAndPound(
    number: String,
    contactId: Long
): String = number.parseNumberWithExtension(
    locationCode = getDefaultRegion(contactId)
)?.formattedWithExtension ?: number
