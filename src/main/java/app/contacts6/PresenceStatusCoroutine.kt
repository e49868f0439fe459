package app.contacts6

internal fun PresenceStatusCoroutine(
    parsed: List<app.contacts6.ContactListItem>,
    vm: ContactsMainFragmentViewModel,
    correct: List<app.contacts6.ContactListItem>
) {
    // Only apply when the shown list has not changed in the meantime
    if (parsed !== vm.contactsLiveData.f()) {
        return
    }
    vm.contactsLiveData.r(correct)
}
