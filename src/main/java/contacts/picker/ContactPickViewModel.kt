/*
 * Turns a picked contact list item into ContactPickState events, each wrapped in ConsumableEvent
 * and posted to a single LiveData. Local SL2 contacts that are not from the directory resolve at
 * once. Directory, phone and exchange items go through requestSelection, which checks
 * connectivity, posts Submitting, then asks ContactUseCase.splitParticipants to resolve the item.
 * Its callback posts Loading and then either ContactSelected or ErrorState. Footer items ask to
 * view more from their source.
 */
package contacts.picker

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.build.PrefsStore
import app.contact.ContactUseCase
import app.contacts6.ContactListItem
import app.image.ConsumableEvent
import app.net.tls.NetworkMonitor
import com.dravenex.sl2_valritor.CTAppExtension

class ContactPickViewModel : ViewModel() {

    /**
     * Every update assigns .value, which LiveData allows only on the main thread, so the
     * onCompleted callback must be delivered there.
     */
    private val _state = MutableLiveData<ConsumableEvent<ContactPickState>>()
    val state: LiveData<ConsumableEvent<ContactPickState>> get() = _state

    private val appContext by lazy { CTAppExtension.getAppContext() }

    private val repository by lazy { ContactUseCase.getInstance() }

    private val settings by lazy { NetworkMonitor.getInstance() }

    /**
     * Read lazily once and passed to splitParticipants as currentMemberId.
     */
    val timeout by lazy { PrefsStore.getSyncStateTime(appContext) }

    fun clearState() {
    }

    fun onContactSelected(item: ContactListItem) {
        // Any item type not matched below falls to else and emits nothing.
        when (item) {

            is ContactListItem.SL2Contact -> {
                if (item.isFromDirectory) {
                    requestSelection(item)
                } else {
                    _state.value =
                        ConsumableEvent(ContactPickState.ContactSelected(item.id, item.isSecure))
                }
            }

            is ContactListItem.PhoneContact, is ContactListItem.ExchangeContact -> requestSelection(item)

            is ContactListItem.Footer -> _state.value = ConsumableEvent(ContactPickState.ViewMoreClicked(item.source))

            else -> {}
        }
    }

    private fun requestSelection(item: ContactListItem) {

        // When offline, Unavailable is posted and no request starts, so Submitting never appears.
        if (!settings.queryConnected()) {
            _state.value = ConsumableEvent(ContactPickState.Unavailable)
            return
        }

        _state.value = ConsumableEvent(ContactPickState.Submitting)

        // Captured before the async call so the callback knows which id list to read and what
        // secure flag to report.
        val isDirectory = item is ContactListItem.SL2Contact && item.isFromDirectory

        repository.splitParticipants(
            coroutineScope = viewModelScope,
            currentMemberId = timeout,
            participants = listOf(item),
            preserveExtensions = false,
            onCompleted = { selected, secureContactIds, standardContactIds, errorText ->
                _state.value = ConsumableEvent(ContactPickState.Loading)

                if (selected && (secureContactIds.isNotEmpty() || standardContactIds.isNotEmpty())) {
                    // Directory contacts are taken from the secure ids, others from the standard ids
                    val contactId =
                        if (isDirectory) secureContactIds.firstOrNull() else standardContactIds.firstOrNull()
                    // If the chosen list is empty but the other is not, -1 is posted; for example,
                    // a directory item with secure ids [] and standard ids [42] yields
                    // ContactSelected(-1, true).
                    _state.value =
                        ConsumableEvent(ContactPickState.ContactSelected(contactId ?: -1L, isDirectory))
                } else {
                    // errorText may be null, which gives an ErrorState with neither text nor
                    // exception.
                    _state.value = ConsumableEvent(ContactPickState.ErrorState(errorText))
                }
            }
        )
    }
}
