/*
 * Builds a standard-contacts request for a phone number. It prefers a matching device contact and
 * falls back to an Exchange contact. It returns null when the response is null or neither lookup
 * finds a match.
 */
package app.contact

import app.image.CallHelper
import app.model3.MetadataType
import app.request.StandardContactsRequest

internal suspend fun ContactUseCase.paramFromExternalSourceCoroutine(
    fetchResponse: String?,
    contactId: Long
): StandardContactsRequest? {
    // The run block executes only when no device contact matches, and its return statements leave
    // the whole function.
    val firstOrNull = CallHelper.lookupDeviceContacts(fetchResponse ?: return null, contactId).firstOrNull() ?: run {
        val firstOrNull = CallHelper.lookupO365Contacts(fetchResponse ?: return null, contactId).firstOrNull()
            ?: return null
        // Exchange contacts always get the Phone type, while device contacts map their own phone
        // number type.
        return firstOrNull.buildExchangeContactRequest(contactId, fetchResponse ?: return null, MetadataType.PhoneType.Phone, false)
    }
    return firstOrNull.buildDeviceContactRequest(
        currentMemberId = contactId,
        internationalPhone = fetchResponse ?: return null,
        phoneType = deviceContactsManager.toPhoneType(firstOrNull.phoneNumberType),
        isHidden = false
    )
}
