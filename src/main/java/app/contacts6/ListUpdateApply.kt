/*
 * Replaces the contacts list with newList only while live data still holds ref's list by identity
 * and SL2_CONTACTS is selected, so a stale update is dropped.
 */
package app.contacts6

import app.image.ConsumableEvent
import kotlin.jvm.internal.Ref

internal class ListUpdateApply(
    private val viewModel: ContactsMainFragmentViewModel,
    private val ref: Ref.ObjectRef<List<ContactListItem>>,
    private val newList: List<ContactListItem>
) {
    suspend fun run() {
        if (viewModel.contactsLiveData.value === ref.element &&
            viewModel.selectedSource.value == ContactSource.SL2_CONTACTS
        ) {
            // Going from an empty list to a non-empty one first posts a ListEmpty event with
            // false, null and false, before the new list is set.
            if (ref.element.isEmpty() && newList.isNotEmpty()) {
                viewModel.uiEvent.value = ConsumableEvent(
                    UiEvent.ListEmpty(
                        false,
                        null,
                        false
                    )
                )
            }
            viewModel.contactsLiveData.value = newList
        }
    }
}
