/*
 * Returns the id of an existing, not-deleted standard contact for a device contact's phone number,
 * or adds the device contact when there is none.
 */
package app.contact

import app.contacts.history.DeviceContact
import app.image.StringUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal class AddIfNotPresentFlow(
    private val deviceContact: DeviceContact,
    private val contactUseCase: ContactUseCase,
    private val callback: (Long?, String?) -> Unit,
    private val scope: CoroutineScope,
    private val memberId: Long
) {
    suspend operator fun invoke() {
        // A null number counts as empty; if nothing is left after stripping formatting, callback
        // gets (null, null) and no lookup or add happens.
        val cleaned = StringUtils.stripPhoneFormatting(deviceContact.phoneNumber ?: "")
        if (cleaned.isBlank()) {
            callback(null, null)
            return
        }
        val existingContact = withContext(contactUseCase.ioDispatcher) {
            FindStandardContactFlow(
                contactUseCase = contactUseCase,
                phoneNumber = cleaned,
                memberId = memberId
            ).invoke()
        }
        // A matching contact that is marked deleted is not reused; the device contact is added
        // again.
        if (existingContact != null && !existingContact.isDeleted) {
            callback(existingContact.standardId, null)
        } else {
            contactUseCase.addDeviceContactAsStandardContact(
                scope,
                memberId,
                deviceContact,
                true,
                false,
                {},
                callback
            )
        }
    }
}
