/*
 * Backs the voicemail list screen by loading the missed voicemail call-log entries for the member
 * id held in recordId, filtering them by a trimmed search text, and exposing them with a counter
 * and busy flags as LiveData. loadIfNeeded runs the first search, subscribes to four EventBus
 * event names and refreshes the count, and onCleared reverses the subscription and cancels the
 * running search. Incoming events are dispatched on mainDispatcher and then prepend newer rows,
 * mark one row as listened, or re-run the search after a recorded-calls fetch. Status changes and
 * deletions go through CallRecordStatusUseCase, whose callback sends one-shot VoiceMailListState
 * events through uiEvents and patches the cached list without a full reload.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.call.voice_mail.list

import android.content.Context
import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.async.ThreadManager
import app.calllog.CallSearchCriteria as DeliveryStatus
import app.calllog.RecordedCallsInfo
import app.client.VoiceManager
import app.conversation.delete.EventBus
import app.conversation.delete.UiEventHandler
import app.data2.CallsRepository
import app.image.BadgeCounter
import app.image.CallHelper
import app.image.ConsumableEvent
import app.model3.CallLogEntry
import app.notify.SyncManager
import app.notify.SyncResult
import app.build.PrefsStore
import com.dravenex.secureline.ui.view.dravenex.component.anyLiveDataTrue
import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.CallRecordStatusUseCase
import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.voice_mail.list.VoiceMailListState.CallResultState
import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.voice_mail.list.VoiceMailListState.CancelledState
import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.voice_mail.list.VoiceMailListState.DeletingProgressState
import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.voice_mail.list.VoiceMailListState.EmptyState
import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.voice_mail.list.VoiceMailListState.ErrorApiState
import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.voice_mail.list.VoiceMailListState.ReadyState
import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.voice_mail.list.VoiceMailListState.RefreshingState
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import modules.IoDispatcher
import modules.UnconfinedDispatcher

/**
 * Implements UiEventHandler so it can register itself on the EventBus; queries run on ioDispatcher
 * and event handling runs on mainDispatcher.
 */
@HiltViewModel
class VoiceMailListViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val ptShimManager: SyncManager,
    private val daoVoice: CallsRepository,
    private val uiService: ThreadManager,
    private val callRecordStatusUseCase: CallRecordStatusUseCase,
    private val uiEventManager: EventBus,
    @UnconfinedDispatcher private val mainDispatcher: CoroutineDispatcher,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : ViewModel(), UiEventHandler {

    /**
     * Set in onCleared; the event handlers check it so that an event arriving after clearing
     * leaves state untouched.
     */
    private var destroyed = false
    /**
     * Holds only the most recently launched search so that a new query or cancelSearch can cancel
     * it before starting another.
     */
    private var searchJob: Job? = null

    /**
     * Read lazily from PrefsStore on first use and reused as the member id in every query and
     * use-case call, and to filter incoming events.
     */
    private val recordId: Long by lazy { PrefsStore.getSyncStateTime(appContext) }

    /**
     * Stays null until the first search completes; loadIfNeeded treats null as not yet loaded, and
     * getNewerVoiceMails does nothing while it is null.
     */
    private val _voiceMails = MutableLiveData<List<CallLogEntry>>()
    val voiceMails: LiveData<List<CallLogEntry>>
        get() = _voiceMails

    private val _voiceMailCount = MutableLiveData<Int>()
    val voiceMailCount: LiveData<Int>
        get() = _voiceMailCount

    /**
     * Starts as an empty string so the comparison in onQueryChanged and the query filterText have
     * a value before any typing.
     */
    private val _searchQuery: MutableLiveData<String> = MutableLiveData("")
    val searchQuery: LiveData<String>
        get() = _searchQuery

    private val _isLoading: MutableLiveData<Boolean> = MutableLiveData()
    val isLoading: LiveData<Boolean>
        get() = _isLoading

    private val _isSearching: MutableLiveData<Boolean> = MutableLiveData()
    val isSearching: LiveData<Boolean>
        get() = _isSearching

    private val _isVoiceMailAvailable: MutableLiveData<Boolean> = MutableLiveData()
    val isVoiceMailAvailable: LiveData<Boolean>
        get() = _isVoiceMailAvailable

    /**
     * True while any of the three flags is true: a search is loading, the first search is pending,
     * or a sync started by checkConnectivity has not yet been answered.
     */
    val isBusy: LiveData<Boolean> = anyLiveDataTrue(listOf(_isLoading, _isSearching, _isVoiceMailAvailable))

    private val _isRemoving: MutableLiveData<Boolean> = MutableLiveData(false)
    val isRemoving: LiveData<Boolean>
        get() = _isRemoving

    /**
     * Each state is wrapped in ConsumableEvent so the observer can handle it once, even if the
     * last value is delivered again.
     */
    private val _uiEvents: MutableLiveData<ConsumableEvent<VoiceMailListState>> = MutableLiveData()

    val uiEvents: LiveData<ConsumableEvent<VoiceMailListState>>
        get() = _uiEvents

    /**
     * Later calls do nothing once a list exists, so the subscription and the first search happen
     * only once per view model.
     */
    fun loadIfNeeded() {
        if (_voiceMails.value == null) {
            _isSearching.value = true
            searchByQuery(delay = false)
            setEventSubscription(subscribe = true)

            refreshLegacyVMCounter()
        }
    }

    /**
     * Unsubscribes with the same names used in loadIfNeeded and stops any running search before
     * marking the model destroyed.
     */
    override fun onCleared() {
        setEventSubscription(subscribe = false)
        searchJob?.cancel()
        destroyed = true

        // Runs through uiService because viewModelScope is already cancelled at this point.
        uiService.execute {
            callRecordStatusUseCase.publishVoiceMailCountUpdate(recordId, forceUpdateNotification = false)
        }
    }

    override fun onUiEvent(name: String, data: Any?) {
        // Switches to mainDispatcher because every handler below writes LiveData with setValue.
        viewModelScope.launch(mainDispatcher) {
            when (name) {
                "EVENT_VOICE_MAIL_MESSAGES_COUNT_UPDATED" -> onVoiceMailCountUpdated(data)
                "EVENT_VOICE_MAIL_LISTENED" -> onVoiceMailListened(data)
                "EVENT_GET_VOICE_SERVICE_RECORDED_CALLS_SUCCESS" -> onRecordedCallsResult(data)
                "EVENT_GET_VOICE_SERVICE_RECORDED_CALLS_FAILURE" -> onRecordedCallsResult(data)
            }
        }
    }

    private fun setEventSubscription(subscribe: Boolean) {
        // These names must match the cases in onUiEvent and be the same for add and remove, so
        // that unsubscribing removes every listener that was added.
        val eventNames = arrayOf(
            "EVENT_VOICE_MAIL_MESSAGES_COUNT_UPDATED",
            "EVENT_VOICE_MAIL_LISTENED",
            "EVENT_GET_VOICE_SERVICE_RECORDED_CALLS_SUCCESS",
            "EVENT_GET_VOICE_SERVICE_RECORDED_CALLS_FAILURE"
        )

        when (subscribe) {
            true -> uiEventManager.addListeners(eventNames, this)
            else -> uiEventManager.removeListenersFor(eventNames, this)
        }
    }

    /**
     * Emits CancelledState, then asks the use case to set one record's status. The callback always
     * emits RefreshingState first, then ReadyState when offline, ErrorApiState with the message on
     * failure, or patches the cached row on success.
     */
    fun changeVMRecordStatus(callRecordId: Long, status: DeliveryStatus) {
        _uiEvents.value = ConsumableEvent(CancelledState)
        val params = listOf(callRecordId)
        viewModelScope.launch(ioDispatcher) {
            callRecordStatusUseCase.updateStatusByType(
                recordId,
                params,
                status
            ) { syncResult, result ->
                _uiEvents.value = ConsumableEvent(RefreshingState)
                when (syncResult) {
                    SyncResult.NO_INTERNET_CONNECTION -> {
                        _uiEvents.value = ConsumableEvent(ReadyState)
                    }
                    else -> {
                        if (result.success) {
                            updateRecordStatus(callRecordId, status)
                        } else {
                            _uiEvents.value = ConsumableEvent(ErrorApiState(result.errorMessage))
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing if the id is not in the cached list. Otherwise it posts a list in which only
     * the matching row is replaced by a copy made with CallLogEntry(item) carrying the new status;
     * order is kept. Example: rows [5, 7, 9] with id 7 give [5, copy of 7, 9].
     */
    private fun updateRecordStatus(callRecordId: Long, status: DeliveryStatus) {
        _voiceMails.value?.firstOrNull { it.rowId == callRecordId }?.let { oldItem ->
            _voiceMails.value?.let { list ->
                _voiceMails.postValue(
                    list.map { item ->
                        if (item.rowId == callRecordId) {
                            CallLogEntry(item).apply {
                                voiceMailStatus = status
                            }
                        } else {
                            item
                        }
                    }
                )
            }
        }
    }

    /**
     * Ignores a payload that is not a Long and any sender other than recordId; a match fetches
     * newer rows and recounts.
     */
    @MainThread
    private fun onVoiceMailCountUpdated(data: Any?) {
        if (!destroyed) {
            val sender = (data as? Long) ?: return

            if (sender == recordId) {
                getNewerVoiceMails()
                refreshLegacyVMCounter()
            }
        }
    }

    /**
     * Queries only entries newer than the newest cached startDate, keeping the current filter
     * text. Results go ahead of the cached list, and distinctBy keeps the first occurrence, so a
     * fetched row replaces its cached copy. Example: cached [3, 2] and fetched [4, 3] give [4,
     * fetched 3, 2].
     */
    private fun getNewerVoiceMails() {
        viewModelScope.launch(ioDispatcher) {
            val currentVms = _voiceMails.value ?: return@launch

            // This is null when the cached list is empty, which leaves the date anchor unset.
            val maxLeadingStartDate = currentVms.maxOfOrNull { it.startDate }

            val query = CallsRepository.CallsListQuery().apply {
                currentMemberId = recordId
                filterText = _searchQuery.value
                callStartDateAnchor = maxLeadingStartDate
                pageSize = 0
                newOnes = true
                onlyMissed = true
                onlyVoiceMails = true
                includeBlockedNumbersStatus = false
            }
            val newerVms = voiceDao().getCallsByQuery(query)

            // An empty result returns early so that observers are not notified with an unchanged
            // list.
            if (newerVms.isEmpty()) return@launch

            // Reads the value again instead of reusing currentVms, so the merge uses whatever list
            // is current after the query.
            _voiceMails.value?.let { latestVms ->
                _voiceMails.postValue((newerVms + latestVms).distinctBy { it.rowId })
            }
        }
    }

    private fun voiceDao(): CallsRepository = daoVoice

    /**
     * Expects a Pair of two Longs whose first value equals recordId; the second value is the row
     * marked Listened, and any other payload is ignored.
     */
    @MainThread
    fun onVoiceMailListened(data: Any?) {
        if (destroyed) {
            return
        }

        (data as? Pair<*, *>)?.let { (localCallRecordId, callRecordId) ->
            if (localCallRecordId is Long &&
                callRecordId is Long &&
                localCallRecordId == recordId
            ) {
                updateRecordStatus(callRecordId, DeliveryStatus.Listened)
            }
        }
    }

    /**
     * A payload that is not RecordedCallsInfo clears the availability flag. For this member, a
     * successful last page reloads the list, and the flag is cleared in either case; results for
     * another member change nothing.
     */
    @MainThread
    fun onRecordedCallsResult(data: Any?) {
        if (destroyed) {
            return
        }

        when (val result = data as? RecordedCallsInfo) {
            null -> {
                _isVoiceMailAvailable.value = false
            }
            else -> {
                if (result.settings.memberId == recordId) {
                    if (result.success && result.recordPage.isLastPage()) {
                        searchByQuery(delay = false)
                    }

                    _isVoiceMailAvailable.value = false
                }
            }
        }
    }

    /**
     * Cancels the pending search and reruns it at once with the stored query.
     */
    fun cancelSearch() {
        searchJob?.cancel()
        searchByQuery(delay = false)
    }

    /**
     * Counts on ioDispatcher and uses postValue because it writes from off the main thread.
     */
    fun refreshLegacyVMCounter() {
        viewModelScope.launch(ioDispatcher) {
            _voiceMailCount.postValue(daoVoice.getCountForDevice(recordId))
        }
    }

    /**
     * An empty id list only leaves remove mode, with no request. Otherwise it emits
     * DeletingProgressState with the count and marks the ids Deleted. On success it drops them
     * locally and leaves remove mode; when offline or on failure, remove mode stays on.
     */
    fun removeVoiceMailItem(callRecordsIds: List<Long>) {
        if (callRecordsIds.isEmpty()) {
            hideRemoving()
            return
        }

        _uiEvents.value = ConsumableEvent(DeletingProgressState(callRecordsIds.size))
        viewModelScope.launch(ioDispatcher) {
            callRecordStatusUseCase.updateStatusByType(
                recordId,
                callRecordsIds,
                DeliveryStatus.Deleted
            ) { syncResult, result ->
                _uiEvents.value = ConsumableEvent(RefreshingState)
                when (syncResult) {
                    SyncResult.NO_INTERNET_CONNECTION -> {
                        _uiEvents.value = ConsumableEvent(ReadyState)
                    }
                    else -> {
                        if (result.success) {
                            // filterNot keeps order and ignores ids that are absent. Example: ids
                            // [2, 4] on rows [1, 2, 3] give [1, 3].
                            val finalList = _voiceMails.value?.filterNot {
                                it.rowId in callRecordsIds
                            }
                            if (finalList != null) {
                                _voiceMails.value = finalList
                            }

                            hideRemoving()
                        } else {
                            _uiEvents.value = ConsumableEvent(ErrorApiState(result.errorMessage))
                        }
                    }
                }
            }
        }
    }

    /**
     * Compares case-insensitively after trimming, so "Bob " typed after "bob" starts no new
     * search. Otherwise it cancels the running search, stores the trimmed text and searches again.
     */
    fun onQueryChanged(query: String) {
        val trimmed = query.trim()

        if (!_searchQuery.value.equals(trimmed, ignoreCase = true)) {
            searchJob?.cancel()

            _searchQuery.value = trimmed
            searchByQuery()
        }
    }

    /**
     * Launched on viewModelScope's own dispatcher, so LiveData is set directly while the query
     * itself runs in getVoiceMails. It replaces the whole list and clears both the loading flag
     * and the first-search flag.
     */
    fun searchByQuery(delay: Boolean = true) {
        searchJob = viewModelScope.launch {
            _isLoading.value = true
            _voiceMails.value = getVoiceMails()
            _isLoading.value = false
            _isSearching.value = false
        }
    }

    fun showRemoving() {
        _isRemoving.value = true
    }

    fun hideRemoving() {
        _isRemoving.value = false
    }

    /**
     * Uses the same filters as getNewerVoiceMails but without a date anchor and with
     * blocked-number status included.
     */
    private suspend fun getVoiceMails(): List<CallLogEntry> {
        return withContext(ioDispatcher) {
            val query = CallsRepository.CallsListQuery().apply {
                currentMemberId = recordId
                filterText = _searchQuery.value
                pageSize = 0
                onlyMissed = true
                onlyVoiceMails = true
                includeBlockedNumbersStatus = true
            }
            daoVoice.getCallsByQuery(query)
        }
    }

    /**
     * Starts a call-log sync only when none is running and SyncManager does not ask to skip. The
     * flag becomes true unless the result is NO_INTERNET_CONNECTION or SHUTDOWN, and it stays true
     * until onRecordedCallsResult clears it; a skipped sync emits EmptyState.
     */
    fun checkConnectivity() {
        if (!SyncManager.isSyncing() &&
            !SyncManager.shouldSkipSync(appContext)
        ) {
            when (ptShimManager.syncCallLogs(recordId, true)) {
                SyncResult.NO_INTERNET_CONNECTION -> {
                    _uiEvents.value = ConsumableEvent(ReadyState)
                    _isVoiceMailAvailable.value = false
                }
                SyncResult.SHUTDOWN -> {
                    _isVoiceMailAvailable.value = false
                }
                else -> {
                    _isVoiceMailAvailable.value = true
                }
            }
        } else {
            _isVoiceMailAvailable.value = false
            _uiEvents.value = ConsumableEvent(EmptyState)
        }
    }

    @Deprecated("Remove together with visual voicemail stuff")
    fun callLegacyVMIfRequired() {
        viewModelScope.launch(ioDispatcher) {
            if (daoVoice.hasNoCalls()) {
                withContext(mainDispatcher) {
                    val callResult = CallHelper.callVoiceMail(recordId)
                    when (callResult) {
                        VoiceManager.VoiceResult.VOICE_SUCCESS -> {
                            daoVoice.setCallStatusLegacy(recordId, 0)
                            uiEventManager.notifyListeners(
                                "EVENT_VOICE_MAIL_MESSAGES_COUNT_UPDATED",
                                null
                            )
                            BadgeCounter.setBadgeEnabled(false)
                        }
                        else -> {
                            _uiEvents.value = ConsumableEvent(
                                CallResultState(
                                    callResult
                                )
                            )
                        }
                    }
                    _uiEvents.setValue(ConsumableEvent(VoiceMailListState.IdleState))
                }
            }
        }
    }

    /**
     * Makes the same call on the caller's thread and sets the count with setValue, so it must be
     * called on the main thread; any result other than VOICE_SUCCESS is emitted as
     * CallResultState.
     */
    fun updateLegacyVoiceMailState() {
        val callResult = CallHelper.callVoiceMail(recordId)
        when (callResult) {
            VoiceManager.VoiceResult.VOICE_SUCCESS -> {
                daoVoice.setCallStatusLegacy(recordId, 0)
                _voiceMailCount.value = 0
            }
            else -> {
                _uiEvents.value = ConsumableEvent(
                    CallResultState(
                        callResult
                    )
                )
            }
        }
    }
}
