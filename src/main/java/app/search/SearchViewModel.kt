/*
 * Finds or creates a one-to-one conversation with a contact and reports the outcome through
 * single-use LiveData events. openConversationWithContact raises the loading flag, queries
 * ConversationService on the default dispatcher, then either publishes an existing id or builds a
 * CreateConversationRequest for ConversationManager. The creation callback feeds
 * handleExecutionResult, which ends loading and routes the result to the offline, conversation id
 * or error stream. The cleared flag, set in onCleared, keeps late creation callbacks from
 * publishing anything.
 */
package app.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.conversation.Conversation
import app.data2.ConversationService
import app.image.ConsumableEvent
import app.log.Logger2
import app.notify.SyncResult
import app.request.CreateConversationRequest
import app.service.ConversationManager
import androidx.annotation.MainThread
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import dagger.hilt.android.lifecycle.HiltViewModel
import modules.DefaultDispatcher
import modules.UnconfinedDispatcher
import na.ConversationType
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

@HiltViewModel
class SearchViewModel @Inject constructor(
        private val ptshimTxConversation: ConversationManager,
        private val daoConversation: ConversationService,
        private val ctLog: Logger2,
        @UnconfinedDispatcher private val mainDispatcher: CoroutineDispatcher,
        @DefaultDispatcher private val defaultDispatcher: CoroutineDispatcher
) : ViewModel() {
    private val THIS_FILE: String = SearchViewModel::class.java.simpleName
    private val conversationIdLiveData: MutableLiveData<ConsumableEvent<Long>> = MutableLiveData()
    private val loadingLiveData: MutableLiveData<ConsumableEvent<Boolean>> = MutableLiveData()
    private val errorLiveData: MutableLiveData<ConsumableEvent<String>> = MutableLiveData()

    // Signals that there is no internet connection
    private val offlineLiveData: MutableLiveData<ConsumableEvent<Unit>> = MutableLiveData()
    /**
     * Set only in onCleared and checked only by handleExecutionResult, so a creation result that
     * arrives after the ViewModel is cleared emits no events.
     */
    var cleared: Boolean = false
    override fun onCleared() {
        cleared = true
    }

    fun getErrorLiveData(): LiveData<ConsumableEvent<String>> = errorLiveData

    fun getLoadingLiveData(): LiveData<ConsumableEvent<Boolean>> = loadingLiveData

    fun getOfflineLiveData(): LiveData<ConsumableEvent<Unit>> = offlineLiveData

    fun getConversationIdLiveData(): LiveData<ConsumableEvent<Long>> = conversationIdLiveData

    @MainThread
    private fun handleExecutionResult(preExecuteResult: SyncResult, response: Conversation?) {
        if (cleared) {
            return
        }
        // Loading is ended before the result is classified, so every call that gets past the
        // cleared check hides the loading state, even a failure with no response and no error
        // message that emits nothing else.
        loadingLiveData.value = ConsumableEvent(false)
        // An offline result takes priority over any response; success additionally needs a
        // non-null response that reports itself valid, and every other case emits only when the
        // response carries an error message.
        if (preExecuteResult == SyncResult.NO_INTERNET_CONNECTION) {
            offlineLiveData.value = ConsumableEvent(Unit)
        } else if (preExecuteResult == SyncResult.SUCCESS &&
                response != null &&
                response.isValid()) {
            conversationIdLiveData.value = ConsumableEvent(response.getConversationId())
        } else if (response?.getErrorMessage() != null) {
            errorLiveData.value = ConsumableEvent(response.getErrorMessage())
        }
    }


    /**
     * Opens an existing conversation in case we already have had before or a new conversation.
     *
     * @param currentMemberId MemberId of the currently logged in user.
     * @param memberId MemberId of the contact with whom the user wants to open a conversation.
     * @param standardId Secondary identification of the contact with whom the
     * user wants to open a conversation.
     */
    fun openConversationWithContact(currentMemberId: Long, memberId: Long, standardId: Long) {
        // -1 marks an absent id; when both ids are absent the error is logged and the method
        // returns before loading starts, so no event is emitted.
        if (memberId == -1L && standardId == -1L) {
            ctLog.logErrorMessage(THIS_FILE, "MemberId/StandardId both are not correct")
            return
        }
        // The member ID is preferred whenever one was given
        val usesMemberId = memberId != -1L
        // Loading is set synchronously before the coroutine starts, which suits a call from the
        // main thread since LiveData.value may only be assigned there.
        loadingLiveData.value = ConsumableEvent(true)
        viewModelScope.launch(defaultDispatcher) {
            var existingConversationId: Long?
            if (usesMemberId) {
                existingConversationId = daoConversation.getConvIdByMember(
                        currentMemberId,
                        memberId)
            } else { // use standard ID
                existingConversationId = daoConversation.getLastUpdateOf(
                        currentMemberId,
                        standardId)
            }

            // An existing conversation was found
            if (existingConversationId != null) {
                // Both events are published together inside mainDispatcher, so loading ends in the
                // same step that delivers the found id.
                withContext(mainDispatcher) {
                    loadingLiveData.value = ConsumableEvent(false)
                    conversationIdLiveData.value = ConsumableEvent(existingConversationId)
                }
            } else { // No conversation to open. Going to create the new one.
                // The request names the current member, is typed OneToOne and carries exactly one
                // contact id, matching the id that was used for the lookup.
                val request = CreateConversationRequest(currentMemberId)
                request.type = ConversationType.OneToOne
                if (usesMemberId) {
                    request.setRegisteredMemberId(memberId)
                } else {
                    request.addStandardContactId(standardId)
                }
                // Loading stays raised until this callback reaches handleExecutionResult, which
                // decides which event follows.
                ptshimTxConversation.createConversationWithCallback(request) { result, response ->
                    handleExecutionResult(
                            result,
                            response)
                }
            }
        }
    }
}
