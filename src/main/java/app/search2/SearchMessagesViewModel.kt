/*
 * Runs a local message search within one conversation and exposes the results and a loading flag
 * as LiveData for observers. searchMessages sets loading to true on the calling thread. Then, on
 * the default dispatcher, it waits 200 ms, queries the conversation service, posts the results and
 * clears loading.
 */
package app.search2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data2.ConversationService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import modules.DefaultDispatcher
import search.SearchConversationMessageBean

@HiltViewModel
class SearchMessagesViewModel @Inject constructor(
    private val conversationDao: ConversationService,
    /**
     * Scopes work off of the default dispatcher
     */
    @DefaultDispatcher private val defaultDispatcher: CoroutineDispatcher,
) : ViewModel() {
    private val _searchResults = MutableLiveData<List<SearchConversationMessageBean>>()
    val searchResults: LiveData<List<SearchConversationMessageBean>>
        get() = _searchResults

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean>
        get() = _loading

    /**
     * Search within a conversation and set LiveData on [searchResults]
     */
    fun searchMessages(conversationId: Long, query: String) {
        // Uses value rather than postValue, so this must be called on the main thread, and
        // observers see loading immediately.
        _loading.value = true
        viewModelScope.launch(defaultDispatcher) {
            delay(200)
            _searchResults.postValue(
                conversationDao.searchConversationsLocal(conversationId, query, null)
            )
            // Posted after the results, so observers receive the new results before loading turns
            // false.
            _loading.postValue(false)
        }
    }
}
