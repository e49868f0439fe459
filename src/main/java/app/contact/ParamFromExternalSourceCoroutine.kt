package app.contact

import app.image.CallHelper
import app.model3.MetadataType
import app.request.StandardContactsRequest

internal suspend fun ContactUseCase.paramFromExternalSourceCoroutine(
    fetchResponse: String?,
    contactId: Long
): StandardContactsRequest? {
    // Device contacts are searched first, O365 only when that finds nothing, and null is returned
    // if both are empty.
    val firstOrNull = CallHelper.lookupDeviceContacts(fetchResponse, contactId).firstOrNull() ?: run {
        val firstOrNull = CallHelper.lookupO365Contacts(fetchResponse, contactId).firstOrNull()
            ?: return null
        // This path always uses the Phone type rather than a mapped one.
        return buildExchangeContact(firstOrNull, contactId, fetchResponse, MetadataType.PhoneType.Phone, false)
    }
    return buildDeviceContact(
        contact = firstOrNull,
        metaData = contactId,
        phoneNumber = fetchResponse,
        metadataType = deviceContactsManager.mapPhoneType(firstOrNull.phoneNumberType),
        includeNumberInSubject = false
    )
}
