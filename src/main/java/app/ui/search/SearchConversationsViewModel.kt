/*
 * Searches a member's conversations on the injected dispatcher and exposes the rows and a loading
 * flag as LiveData for observers.
 */
package app.ui.search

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
class SearchConversationsViewModel @Inject constructor(
	private val daoConversation: ConversationService,
	@param:DefaultDispatcher private val defaultDispatcher: CoroutineDispatcher
) : ViewModel() {

	private val mutableResults = MutableLiveData<List<SearchConversationMessageBean>>()
	val results: LiveData<List<SearchConversationMessageBean>> = mutableResults

	private val mutableLoading = MutableLiveData<Boolean>()
	val loading: LiveData<Boolean> = mutableLoading

	/**
	 * Each call starts its own job and none is cancelled, so an older query's rows can arrive
	 * after a newer one's.
	 */
	fun search(memberId: Long, query: String) {
		// Uses value rather than postValue, so search must be called on the main thread.
		mutableLoading.value = true
		viewModelScope.launch(defaultDispatcher) {
			// short wait before querying
			delay(200)
			val rows = daoConversation.searchConversations(memberId, query, null)
			mutableResults.postValue(rows)
			mutableLoading.postValue(false)
		}
	}
}
