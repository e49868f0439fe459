/*
 * Runs contact searches for a view layer and publishes the results and a loading flag as LiveData.
 * Each query waits 200 ms, cancels any earlier search, and queries the DAO in the current sort
 * order on the injected default dispatcher.
 */
package viewmodel.contacts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.contacts.ContactSortOrder
import app.data2.ContactDao
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import modules.DefaultDispatcher
import search.ContactDetails
import search.applyQuery

@HiltViewModel
class SearchContactsViewModel @Inject constructor(
    private val daoContact: ContactDao,
    @DefaultDispatcher private val defaultDispatcher: CoroutineDispatcher
) : ViewModel() {

    private val mutableContacts = MutableLiveData<List<ContactDetails>>()
    val contacts: LiveData<List<ContactDetails>> get() = mutableContacts

    private val mutableIsLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> get() = mutableIsLoading

    // Default contact order
    private var order = ContactSortOrder.FIRST_NAME

    /**
     * Holds the only live search; each new query cancels it and replaces it.
     */
    private var searchJob: Job? = null

    fun setOrder(contactsOrder: ContactSortOrder) { order = contactsOrder }

    fun onSearchQuery(id: Long, query: String) {
        // Uses setValue, so callers must be on the main thread; the coroutine later clears the
        // flag with postValue.
        mutableIsLoading.value = true
        searchJob?.cancel()
        searchJob = viewModelScope.launch(defaultDispatcher) {
            // Acts as a debounce: queries sent at 0 ms and 150 ms cancel the first during its
            // wait, so only the second one searches, at 350 ms.
            delay(200)
            // order is read only after the delay, so a setOrder call during the wait still
            // applies.
            val searchResults = daoContact
                .findContacts(id, query, order, null)
                .apply { applyQuery(query) }
                .toList()

            // Throws if a newer query cancelled this job during the DAO call, so stale results are
            // never posted and the newer job keeps the loading flag.
            ensureActive()
            mutableContacts.postValue(searchResults)
            mutableIsLoading.postValue(false)
        }
    }
}
