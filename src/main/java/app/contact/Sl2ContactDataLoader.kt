/*
 * Loads a contact by id; when the number list is requested, fetches the secure contact and fills
 * its relations from the stored numbers.
 */
package app.contact

import app.contact3.MbnInfo
import app.model3.Contact2

suspend fun ContactUseCase.getSL2ContactData(
    loadMbnList: Boolean,
    contactId: Long
): Contact2? = if (loadMbnList) {
    daoContact.getSecureContact(contactId)?.also {
        it.relations = daoContact.getContactNumbers(contactId).map(::MbnInfo).toMutableList()
    }
} else {
    daoContact.getContact(contactId)
}
