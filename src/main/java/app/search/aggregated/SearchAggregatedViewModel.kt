/*
 * Runs a delayed, staged search over conversations, messages and contacts for one member and
 * publishes each result list through LiveData as it becomes ready. search() clears or starts a
 * search, and searchByQuery runs the queries in a coroutine on the default dispatcher, switching
 * to the injected main-side dispatcher for every publish. memberId and contactsOrder are read only
 * when the queries run, so setMemberAndOrder should be called before searching.
 */
package app.search.aggregated

import app.contacts.ContactSortOrder
import app.data2.ContactDao
import app.data2.ConversationService
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import modules.DefaultDispatcher
import modules.UnconfinedDispatcher
import search.ContactDetails
import search.SearchConversationMessageBean
import search.applyQuery

@HiltViewModel
class SearchAggregatedViewModel @Inject constructor (
    private val daoConversation: ConversationService,
    private val daoContact: ContactDao,
    @UnconfinedDispatcher private val mainDispatcher: CoroutineDispatcher,
    @DefaultDispatcher private val defaultDispatcher: CoroutineDispatcher
) : ViewModel() {
    /**
     * Latest search coroutine; search() cancels it before starting another.
     */
    private var searchJob: Job? = null
    var memberId = -1L
        private set
    private var contactsOrder = ContactSortOrder.FIRST_NAME

    private val mutableConversations = MutableLiveData<List<SearchConversationMessageBean>>()
    val conversations: LiveData<List<SearchConversationMessageBean>> get() = mutableConversations

    private val mutableMessages = MutableLiveData<List<SearchConversationMessageBean>>()
    val messages: LiveData<List<SearchConversationMessageBean>> get() = mutableMessages

    private val mutableContacts = MutableLiveData<List<ContactDetails>>()
    val contacts: LiveData<List<ContactDetails>> get() = mutableContacts
    
    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = mutableLoading

    private val mutableNoResults = MutableLiveData<Boolean>()
    val noResults: LiveData<Boolean> get() = mutableNoResults

    private val mutableQuery = MutableLiveData<String>()
    val query: LiveData<String> get() = mutableQuery

    fun setMemberAndOrder(memberId: Long, contactsOrder: ContactSortOrder) {
        this.memberId = memberId
        this.contactsOrder = contactsOrder
    }

    fun search(query: String) {
        searchJob?.cancel()
        // Reset first so a previous "no results" state does not linger during a new search or
        // after clearing.
        mutableNoResults.value = false
        // Blank input publishes empty lists at once and launches no job. The cancelled job's
        // finally block still posts loading as false.
        if (query.isBlank()) {
            mutableQuery.value = query
            mutableConversations.value = ArrayList()
            mutableMessages.value = ArrayList()
            mutableContacts.value = ArrayList()
        } else {
            searchByQuery(query)
        }
    }

    fun searchByQuery(query: String) {
        searchJob = viewModelScope.launch(defaultDispatcher) {
            try {
                withContext(mainDispatcher) {
                    mutableLoading.value = true
                }
                // a newer query cancels this job during the wait
                delay(500)

                // Each source is capped at four results and published as soon as it returns. The
                // query is published together with the first results.
                val conversations = daoConversation.searchConversations(memberId, query, 4)

                withContext(mainDispatcher) {
                    mutableQuery.value = query
                    mutableConversations.value = conversations
                }

                val messages = daoConversation.searchMessages(memberId, query, 4)
                withContext(mainDispatcher) {
                    mutableMessages.value = messages
                }

                val contacts = daoContact.findContacts(memberId, query, contactsOrder, 4)
                contacts.applyQuery(query)
                val contactLiveData = contacts.toList()
                withContext(mainDispatcher) {
                    mutableContacts.value = contactLiveData
                    // True only when all three lists are empty. For example, zero conversations,
                    // zero messages and two contacts gives false.
                    mutableNoResults.value = conversations.isEmpty() && messages.isEmpty()
                            && contactLiveData.isEmpty()
                }
            } finally {
                // postValue works from any thread without switching context, which a cancelled
                // coroutine cannot reliably do with withContext.
                mutableLoading.postValue(false)
            }
        }
    }

    override fun onCleared() {
        // Stops a pending or running search when the ViewModel is discarded.
        searchJob?.cancel()
    }
}
