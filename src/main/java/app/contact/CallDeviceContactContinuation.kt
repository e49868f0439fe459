/*
 * Places a call to a device contact. It normalises the contact's number, then calls the matching
 * standard contact if one exists. Otherwise it adds the contact first and resumes the call through
 * addContactContinuation on the given scope.
 */
package app.contact

import app.client.VoiceManager.VoiceResult
import app.contacts.history.DeviceContact
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun callDeviceContactContinuation(
    deviceContact: DeviceContact,
    contactUseCase: ContactUseCase,
    contactId: Long,
    onResult: (VoiceResult?) -> Unit,
    onDone: () -> Unit,
    scope: CoroutineScope,
) {
    val phoneNumber = deviceContact.phoneNumber.orEmpty()

    // A null number becomes empty through orEmpty, so a missing number and a whitespace-only
    // number both end here as an invalid extension.
    if (phoneNumber.isBlank()) {
        onResult(VoiceResult.VOICE_EXTENSION_INVALID)
        return
    }

    val internationalPhone = contactUseCase.getInternationalPhoneIncludingExtensionAndPound(phoneNumber, contactId)
    val foundContact = contactUseCase.findStandardContact(internationalPhone, contactId)

    // A deleted match counts as absent, so the contact is added again rather than called.
    if (foundContact == null || foundContact.isDeleted()) {
        // onDone runs before the add request is sent, not after the call completes.
        onDone()
        val loadedContact = contactUseCase.getDeviceContactData(contactUseCase.appContext, deviceContact)

        val addContact = with(contactUseCase) { loadedContact.buildDeviceContactRequest(
            contactId,
            internationalPhone,
            contactUseCase.deviceContactsManager.toPhoneType(deviceContact.phoneNumberType),
            false
        ) }

        // Once the contact is added, continue the call on the given scope
        contactUseCase.ptShimTxContact.addContact(
            addContact,
        ) { result, standardContact ->
            scope.launch {
                addContactContinuation(standardContact, contactUseCase, contactId, onResult, result)
            }
        }
        return
    }

    contactUseCase.callToStandardContact(contactId, foundContact.getStandardId(), onResult)
}
