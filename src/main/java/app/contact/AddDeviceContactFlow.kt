/*
 * Adds a device address-book contact as a standard contact and reports the outcome through
 * callback as a row id or an error text. invoke runs onStart, formats the phone number for the
 * conversation, reads the address-book data and builds a request from it, then hands the request
 * to ptShimTxContact.addContact. When addContact answers, launchLookup starts a coroutine on
 * scope. That coroutine runs AddDeviceContactLookupFlow with the sync result and the returned
 * contact, so invoke does not wait for the final result.
 */
package app.contact

import app.contacts.history.DeviceContact
import app.model4.StandardContact
import app.notify.SyncResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AddDeviceContactFlow(
    private val onStart: () -> Unit,
    private val contactUseCase: ContactUseCase,
    private val phoneNumber: String,
    private val conversationId: Long,
    private val deviceContact: DeviceContact,
    private val isPrimary: Boolean,
    private val scope: CoroutineScope,
    private val isFavorite: Boolean,
    private val callback: (Long?, String?) -> Unit
) {
    suspend operator fun invoke() {
        // onStart fires before the number is formatted or any contact data is read, so it runs
        // even when a later step fails.
        onStart()
        val formattedNumber = contactUseCase.getInternationalPhoneIncludingExtensionAndPound(phoneNumber, conversationId)
        val addressBookContact = contactUseCase.getDeviceContactData(
            contactUseCase.appContext, deviceContact
        )
        // buildDeviceContactRequest is called inside with(contactUseCase) so that it resolves in
        // the use case's scope; isHidden takes its value from isPrimary.
        val newDeviceContact = with(contactUseCase) { addressBookContact.buildDeviceContactRequest(
            currentMemberId = conversationId,
            internationalPhone = formattedNumber,
            phoneType = contactUseCase.deviceContactsManager.toPhoneType(deviceContact.phoneNumberType),
            isHidden = isPrimary
        ) }

        contactUseCase.ptShimTxContact.addContact(newDeviceContact) { syncResult, standardContact ->
            launchLookup(
                scope,
                isFavorite,
                contactUseCase,
                conversationId,
                callback,
                syncResult,
                standardContact
            )
        }
    }

    companion object {
        private fun launchLookup(
            scope: CoroutineScope,
            isFavorite: Boolean,
            contactUseCase: ContactUseCase,
            conversationId: Long,
            callback: (Long?, String?) -> Unit,
            syncResult: SyncResult,
            standardContact: StandardContact?
        ) {
            // Launching on scope lets the suspending lookup flow run from inside the addContact
            // result callback.
            scope.launch {
                AddDeviceContactLookupFlow(
                    standardContact = standardContact,
                    isFavorite = isFavorite,
                    contactUseCase = contactUseCase,
                    conversationId = conversationId,
                    scope = scope,
                    callback = callback,
                    syncResult = syncResult
                ).invoke()
            }
        }
    }
}
