/*
 * Turns a list of ids into contact list items by reading each secure contact from the DAO and
 * formatting it with the app's current name format. Ids with no stored contact are dropped, so the
 * result can be shorter than the input.
 */
package app.contact.shared

import app.contacts6.ContactListItem
import app.data2.ContactDao
import app.contact.toContactItem
import app.contacts.NameFormat
import com.dravenex.sl2_valritor.CTAppExtension

class GroupContactsLoader(
    private val ids: List<Long>,
    private val viewModel: ContactsMainActionsSharedViewModel
) {

    suspend fun load(): List<ContactListItem.SL2Contact> {
        // Output order follows the ids, and the name format is read again from the app context for
        // each contact found.
        return ids.mapNotNull { modeId ->
            val contact = ContactDao.getInstance().getSecureContact(modeId)
            contact?.let {
                contact.toContactItem(
                    NameFormat.fromContext(CTAppExtension.getAppContext())
                )
            }
        }
    }
}
