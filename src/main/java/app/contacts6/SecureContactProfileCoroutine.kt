/*
 * Reacts to a received member profile by finding the first secure, non-directory contact with that
 * member id, reloading it from the contact store and swapping it in at the same position in a
 * copied list. The original and edited lists then go to SecureContactProfileUpdateCoroutine on the
 * main dispatcher.
 */
package app.contacts6

import app.contact.toContactItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.data2.ContactDao as ContactDirectory
import app.contact3.MemberInfo

/**
 * Responds to the secure contact profile received event.
 * Updates the corresponding account in the contact list.
 */
class SecureContactProfileCoroutine(
    private val list: List<ContactListItem>,
    private val memberInfo: MemberInfo,
    private val viewModel: ContactsMainFragmentViewModel
) {
    suspend fun run() {
        var index = -1
        for (i in list.indices) {
            val item = list[i]
            if (item is ContactListItem.SL2Contact) {
                if (item.isSecure && !item.isFromDirectory && item.id == memberInfo.memberId) {
                    index = i
                    break
                }
            }
        }
        if (index < 0) {
            return
        }
        // If the store has no contact for this member, the list is left as it is.
        val account = ContactDirectory.getInstance().getContactByMemberId(memberInfo.memberId) ?: return
        val editedList = ArrayList(list)
        editedList.removeAt(index)
        editedList.add(index, account.toContactItem(
            viewModel.displayNameFormat
        ))

        withContext(Dispatchers.Main) {
            SecureContactProfileUpdateCoroutine(viewModel, list, editedList).run()
        }
    }
}
