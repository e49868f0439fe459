/*
 * Converts a device contact to a vCard through the view model's conversation repository, passing
 * true as the second argument, and returns the possibly null result.
 */
package app.contact.shared

import app.contacts.history.DeviceContact
import vcard.VcfContact

class VcfContactSender(
    private val viewModel: ContactsMainActionsSharedViewModel,
    private val contact: DeviceContact
) {

    suspend fun send(): VcfContact? {
        return viewModel.getConversationRepositoryOf()
            .deviceContactToVCard(contact, true)
    }
}
