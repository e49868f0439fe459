/*
 * Backs a screen that lists the user's numbers and deletes them. It reads contact numbers from
 * local storage, skipping the messaging-only ones, and attaches each one's linked SIM and landline
 * numbers. The list is published only when it changed. A delete runs a chain of server calls, and
 * the chain is chosen by whether the target number has routeType set, whether another number of
 * the same type exists, and whether the number is in SIM calling mode. Events from the bus about
 * verified codes, deletions and profile details trigger a reload. init must run first, because it
 * subscribes, loads the list and may start a profile sync; onCleared unsubscribes.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.my_numbers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.build.PrefsStore
import app.conversation.delete.EventBus
import app.conversation.delete.UiEventHandler
import app.contact3.MbnType2
import app.contact3.MemberInfo
import app.contact3.PhoneNumberType
import app.contact3.RouteType
import app.image.ConsumableEvent
import app.log.Logger2
import app.model3.ContactNumber
import app.model4.AccountDetails
import app.model4.ContactResult
import app.net.tls.NetworkMonitor
import app.notify.SyncResult
import ellelia.MbnRelatedNumber as LinkedPhoneNumber
import app.phone.haveSameElements
import app.phonenumber.model.DeletePhoneNumberResponse
import app.phonenumber.model.SetRouteTypeResult as ResultCallback
import app.phonenumber.model.SimVerifyCodeResult
import app.bridge.ProfileEventHandler
import app.request.GetMyProfileRequest
import app.request.UpdateMbnSimCallingRequest
import api.phonenumber.params.DeletePhoneNumberParam
import api.phonenumber.params.SetRouteTypeParam
import app.service.MemberService
import app.service.PhoneNumberService
import app.wiring.SimCallingUseCase
import app.data2.AnalyticsSection
import app.data2.ContactDao
import app.data2.ModuleLastSyncDao
import app.data2.SecureDataStore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import modules.DefaultDispatcher
import modules.IoDispatcher

/**
 * Hilt-injected view model that also implements UiEventHandler, so the EventBus can deliver the
 * three subscribed events to onUiEvent.
 */
@HiltViewModel
class MyNumbersViewModel @Inject constructor(
    private val ptshimTxPhonenumber: PhoneNumberService,
    private val ptShimTxProfile: MemberService,
    private val daoContact: ContactDao,
    private val daoMemberAccount: SecureDataStore,
    private val daoModuleLastSync: ModuleLastSyncDao,
    private val networkManager: NetworkMonitor,
    private val simCallingUseCase: SimCallingUseCase,
    private val ctLog: Logger2,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    @DefaultDispatcher private val defaultDispatcher: CoroutineDispatcher
) : ViewModel(), UiEventHandler {

    val maxPhoneNumbers = 10

    private val tag = MyNumbersViewModel::class.java.simpleName
    /**
     * Resolved on first access through loadUserId and reused afterwards. Every request parameter
     * and every event's member filter compares against this one value.
     */
    private val lazyUserId by lazy { loadUserId() }

    val userId: Long
        get() = lazyUserId

    /**
     * Interval in milliseconds used by init. If the last profile sync was 15000 ms ago, 15000 >
     * 20000 is false and the sync is skipped; at 25000 ms ago the sync runs.
     */
    val syncIntervalMs = 20000

    /**
     * Written by each refresh. The refresh compares the previous and new values, so a change in
     * SIM calling alone still republishes the list.
     */
    var simCallingActive = false

    // The latest reload; a newer one replaces it, so an older read never overwrites simCallingActive or the list.
    private var refreshJob: Job? = null



    /**
     * Set true when deleteNumber starts. It goes back to false on any failure branch, or when the
     * final delete call returns.
     */
    internal val deletingState = MutableLiveData(false)
    val deleting: LiveData<Boolean> get() = deletingState


    /**
     * Guards init so that subscribing, the first load and the sync check each happen once.
     */
    var initialized = false

    /**
     * Stays null until the first refresh completes; refreshMbnsAndNumbersFromDb treats null as
     * "always publish".
     */
    internal val mbnsLiveData = MutableLiveData<List<ContactNumber>>()

    /**
     * Carries Idle, PullDownSync and ErrorApi states to the screen, each wrapped in a
     * ConsumableEvent.
     */
    private val _viewState = MutableLiveData<ConsumableEvent<MyNumbersState>>()
    val viewState: LiveData<ConsumableEvent<MyNumbersState>> get() = _viewState
    val mbns: LiveData<List<ContactNumber>> get() = mbnsLiveData
    private val _profileSyncing = MutableLiveData(false)
    val profileSyncing: LiveData<Boolean> get() = _profileSyncing

    /**
     * Delete a phone number
     * */
    fun deletePhoneNumber(phoneIdToDelete: Long) {
        // Final step of every delete path. handleDeletePhoneResult clears deletingState and
        // reloads the list on success.
        val param = DeletePhoneNumberParam(userId).apply { simPhoneNumberId = phoneIdToDelete }
        ptshimTxPhonenumber.deletePhoneNumberAsync(param) { preExecuteResult, output ->
            handleDeletePhoneResult(preExecuteResult, output)
        }
    }

    /**
     * Delete SIM or non SIM preferred number having another alternate number
     * */
    private fun deletePreferredPhoneNumber(
        phoneIdToDelete: Long,
        phoneType: PhoneNumberType,
        mbn: ContactNumber,
        phoneIdToMakePreferred: Long
    ) {
        // Two-step delete for a number with routeType set that has a sibling of the same type. The
        // first step moves routeType to the sibling; only if that succeeds does
        // handlePreferredDeleteResult issue the actual delete. phoneType is sent as true for SIM
        // numbers and false for landlines.
        val param = SetRouteTypeParam(userId).apply {
            mbnId = mbn.mbnId
            simPhoneNumberId = phoneIdToMakePreferred
            this.phoneType = phoneType == PhoneNumberType.SIMNumber
        }
        ptshimTxPhonenumber.setRouteTypeWithCallback(param) { preExecuteResult, resultCallback ->
            handlePreferredDeleteResult(phoneIdToDelete, preExecuteResult, resultCallback)
        }
    }

    private fun deleteSinglePreferredPhoneNumber(
        phoneIdToDelete: Long,
        phoneType: PhoneNumberType,
        mbn: ContactNumber,
        disableSimCalling: Boolean
    ) {
        // Used when the number with routeType set has no sibling of its type. The request sets
        // switchToAll instead of naming a replacement id. handleSimPreferredResult then either
        // turns SIM calling off first or deletes directly.
        val param = SetRouteTypeParam(userId).apply {
            mbnId = mbn.mbnId
            switchToAll = true
            this.phoneType = phoneType == PhoneNumberType.SIMNumber
        }
        ptshimTxPhonenumber.setRouteTypeWithCallback(param) { preExecuteResult, resultCallback ->
            handleSimPreferredResult(
                disableSimCalling,
                phoneIdToDelete,
                mbn,
                preExecuteResult,
                resultCallback
            )
        }
    }

    fun init() {
        // Repeated calls, such as from a recreated screen, return here without subscribing twice.
        if (initialized)
            return

        // Subscribing before the first load means an event that arrives during the load starts a
        // newer refresh, and that refresh cancels the older one.
        subscribeToEvents(true)

        refreshMbnsAndNumbersFromDb()

        initialized = true

        viewModelScope.launch {
            val uptimeMs = System.currentTimeMillis()
            // A missing last-sync record becomes 0, so the elapsed time is huge and the first
            // visit always syncs. Both values are wall-clock milliseconds.
            val lastSyncMs = daoModuleLastSync.getLastSync(userId, AnalyticsSection.Profiles) ?: 0
            if ((uptimeMs - lastSyncMs) > syncIntervalMs) {
                beginProfileSync()
            }
            else
                ctLog.logDebug(tag, "Skip profile sync, because it was performed recently")
        }
    }


    fun startProfileSync() {
        // When offline, no request is sent. Idle is emitted, then PullDownSync(false), which ends
        // the pull-down state at once.
        if (!networkManager.queryConnected()) {
            _viewState.value = ConsumableEvent(MyNumbersState.Idle)
            _viewState.value = ConsumableEvent(MyNumbersState.PullDownSync(false))
            return
        }
        // The pull-down state is reset once the sync finishes, whatever its result
        syncProfile { _viewState.value = ConsumableEvent(MyNumbersState.PullDownSync(false)) }
    }

    fun deleteNumber(phoneIdToDelete: Long, mbnId: Long) {
        // The offline check happens before deletingState is set, so an offline tap never leaves
        // the screen showing the deleting state.
        if (!networkManager.queryConnected()) {
            _viewState.value = ConsumableEvent(MyNumbersState.Idle)
            return
        }
        deletingState.value = true
        viewModelScope.launch {
            // The number and its links are reloaded from storage on the IO dispatcher instead of
            // taken from mbnsLiveData, so the routeType values used for the decision below are
            // current.
            val mbn: ContactNumber? = withContext(ioDispatcher) {
                daoContact.getMbnMetadata(mbnId)?.apply {
                    val links =
                        daoMemberAccount.loadLinks(mbnId).groupBy { it.numberType }
                    simNumbers = links[PhoneNumberType.SIMNumber] ?: emptyList()
                    landlineNumbers = links[PhoneNumberType.Landline] ?: emptyList()
                }
            }
            // An unknown mbnId is reported as an API error with no message, and the deleting state
            // is cleared.
            if (mbn == null) {
                _viewState.value = ConsumableEvent(MyNumbersState.ErrorApi(null))
                deletingState.value = false
                return@launch
            }

            // SIM links are searched first; landline links are searched only when no SIM number
            // has this id.
            val simPhoneNumber = mbn.simNumbers.find { it.phoneId == phoneIdToDelete }
            if (simPhoneNumber == null) {
                val landlinePhoneNumber =
                    mbn.landlineNumbers.find { it.phoneId == phoneIdToDelete }
                if (landlinePhoneNumber == null) {
                    _viewState.value = ConsumableEvent(MyNumbersState.ErrorApi(null))
                    deletingState.value = false
                } else {
                    // A landline with routeType set is never deleted directly. Its routeType is
                    // first moved to another landline or switched to all, and then the number is
                    // deleted.
                    if (landlinePhoneNumber.routeType) {
                        val anotherLandlineNumber =
                            mbn.landlineNumbers.find { it.phoneId != phoneIdToDelete }
                        if (anotherLandlineNumber != null) {
                            deletePreferredPhoneNumber(
                                phoneIdToDelete,
                                PhoneNumberType.Landline,
                                mbn,
                                anotherLandlineNumber.phoneId
                            )

                        } else {
                            // Landline numbers never involve SIM calling, so this path is told not
                            // to disable it.
                            deleteSinglePreferredPhoneNumber(
                                phoneIdToDelete,
                                PhoneNumberType.Landline,
                                mbn,
                                disableSimCalling = false
                            )
                        }
                    } else {
                        deletePhoneNumber(phoneIdToDelete)
                    }
                }
            } else {
                // SIM decision table. If routeType is set and a sibling exists, routeType moves to
                // the sibling and the number is deleted. If routeType is set and there is no
                // sibling, switchToAll runs, SIM calling is turned off when the mbn route is
                // SIM_CALLING, and the number is deleted. Otherwise see the branch below.
                if (simPhoneNumber.routeType) {
                    val anotherSimPhoneNumber =
                        mbn.simNumbers.find { it.phoneId != phoneIdToDelete }
                    if (anotherSimPhoneNumber != null) {
                        deletePreferredPhoneNumber(
                            phoneIdToDelete,
                            PhoneNumberType.SIMNumber,
                            mbn,
                            anotherSimPhoneNumber.phoneId
                        )

                    } else {
                        // SIM calling is turned off only when the mbn is currently routed as
                        // SIM_CALLING, because removing its last SIM number would leave that route
                        // with no SIM.
                        deleteSinglePreferredPhoneNumber(
                            phoneIdToDelete,
                            PhoneNumberType.SIMNumber,
                            mbn,
                            disableSimCalling = mbn.routeType == RouteType.SIM_CALLING
                        )
                    }
                } else {
                    val anotherSimPhoneNumber =
                        mbn.simNumbers.find { it.phoneId != phoneIdToDelete }
                    // A SIM number without routeType that is the last SIM on an mbn in SIM_CALLING
                    // mode first has SIM calling turned off. Any other case is a plain delete.
                    if ((mbn.routeType == RouteType.SIM_CALLING) && anotherSimPhoneNumber == null) {
                        deleteSingleSIMPhoneNumber(phoneIdToDelete, mbn)
                    } else {
                        deletePhoneNumber(phoneIdToDelete)
                    }
                }
            }
        }
    }

    /**
     * SIM number route being changed
     * */
    private fun deleteSingleSIMPhoneNumber(phoneIdToDelete: Long, mbn: ContactNumber) {
        // Turns off SIM calling for the mbn, sending its id and number as the payload. Only a
        // successful result in handleSingleSimDeleteResult goes on to delete the phone number.
        val param = UpdateMbnSimCallingRequest(userId).apply {
            mbnId = mbn.mbnId
            setSimCalling(false)
            payload = ProfileEventHandler.MbnRouteData(mbn.mbnId, mbn.mbn)
        }

        ptShimTxProfile.updateMbnSimCallingTaskAsync(param) { preExecuteResult, result ->
            handleSingleSimDeleteResult(phoneIdToDelete, preExecuteResult, result)
        }
    }

    /**
     * Event payloads are untyped. as? yields null for any other type, and a null member id never
     * equals userId, so events for other users or with bad payloads are ignored.
     */
    fun onPhoneNumberDeleted(_data: Any?) {
        viewModelScope.launch {
            val data = _data as? DeletePhoneNumberResponse
            val userMatched = data?.request?.memberId == userId
            if(userMatched)
                refreshMbnsAndNumbersFromDb()
        }
    }

    fun onProfileReceived(_data: Any?) {
        viewModelScope.launch {
            val data = _data as? MemberInfo
            // Unlike the other handlers, this checks for null explicitly because it reads memberId
            // directly from MemberInfo.
            val userMatched = data != null && data.memberId == userId
            if(userMatched)
                refreshMbnsAndNumbersFromDb()
        }
    }

    /**
     * profileSyncing stays true until onProfileSyncCompleted runs. When offline, syncProfile calls
     * that callback immediately.
     */
    fun beginProfileSync() {
        _profileSyncing.value = true
        syncProfile(::onProfileSyncCompleted)
    }

    override fun onCleared() {
        // Removes the same three listeners that init added.
        subscribeToEvents(false)
    }

    fun onSimPhoneNumberVerifiedByCode(_data: Any?) {
        viewModelScope.launch {
            // The let does not add any null handling; the cast and the member match below do the
            // filtering.
            _data.let {
                val data = _data as? SimVerifyCodeResult
                val userMatched = data?.request?.memberId == userId
                if(userMatched)
                    refreshMbnsAndNumbersFromDb()
            }
        }
    }

    fun refreshMbnsAndNumbersFromDb() {
        // Cancelling the previous job means that, of overlapping reloads, only the newest can
        // write simCallingActive and mbnsLiveData.
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            val wasSimCallingActive = simCallingActive
            // The previous value is captured first so that a change in SIM calling state alone
            // counts as a change.
            simCallingActive = withContext(ioDispatcher) {
                simCallingUseCase.simCallingRepository.isSimCallingEnabled(userId)
            }

            // Storage is read on the IO dispatcher. Each mbn's links are grouped by type, and a
            // type with no links gets an empty list, never null.
            val loadedMbns = withContext(ioDispatcher) {
                daoContact.getContactNumbers(userId)
                    .filter {
                        // Stored type values are compared to the enum ordinal, so reordering
                        // MbnType2 would change which rows are filtered out.
                        it.type != MbnType2.MessagingOnly.ordinal
                    }.onEach { mbn ->
                        daoMemberAccount.loadLinks(mbn.mbnId)
                            .groupBy { it.numberType }.also { numbers ->
                                mbn.simNumbers =
                                    numbers[PhoneNumberType.SIMNumber]?.sortedWith(
                                        compareByDescending<LinkedPhoneNumber> { it.routeType }.thenBy { it.mbnId }
                                    )
                                        ?: emptyList()
                                // Both lists use the same order: routeType true first, then
                                // ascending mbnId. For example, (false,5), (true,9), (false,2)
                                // becomes (true,9), (false,2), (false,5).
                                mbn.landlineNumbers =
                                    numbers[PhoneNumberType.Landline]?.sortedWith(
                                        compareByDescending<LinkedPhoneNumber> { it.routeType }.thenBy { it.mbnId }
                                    )
                                        ?: emptyList()
                            }
                    }

            }.toList()
            val currentMbns = mbnsLiveData.value
            // The first load always publishes; later loads only when something changed (also the SIM calling state the rows show)
            val hasChanges = currentMbns == null || wasSimCallingActive != simCallingActive || withContext(defaultDispatcher) {
                // If the element sets differ, the list is published. Otherwise a change is any
                // current mbn whose reloaded counterpart is missing or for which
                // matchesNumbers(mbn, true) does not return true. This runs on the default
                // dispatcher.
                if (!currentMbns.haveSameElements(loadedMbns))
                    true
                else
                    currentMbns.any { mbn ->
                        loadedMbns.firstOrNull { it.mbnId == mbn.mbnId }?.matchesNumbers(
                            mbn,
                            true
                        ) != true
                    }
            }
            if (hasChanges)
                mbnsLiveData.value = loadedMbns
        }
    }

    override fun onUiEvent(name: String?, data: Any?) {
        // Names outside these three, including null, fall through and are ignored.
        when (name) {
            "EVENT_SIM_PHONE_NUMBER_VERIFIED_BY_CODE" -> onSimPhoneNumberVerifiedByCode(data)
            "EVENT_PROFILE_DETAILS_RECEIVED" -> onProfileReceived(data)
            "EVENT_DELETE_PHONE_NUMBER" -> onPhoneNumberDeleted(data)
        }
    }


    private fun subscribeToEvents(enable: Boolean) {
        // The same array is used for adding and removing, so onCleared removes exactly the
        // listeners init added.
        val messages = arrayOf(
            "EVENT_SIM_PHONE_NUMBER_VERIFIED_BY_CODE",
            "EVENT_DELETE_PHONE_NUMBER",
            "EVENT_PROFILE_DETAILS_RECEIVED"
        )

        if (enable)
            EventBus.getInstance().addListeners(messages, this)
        else
            EventBus.getInstance().removeListenersFor(messages, this)
    }


    private fun syncProfile(onCompleted: (Boolean) -> Unit) {
        // When disconnected, the callback receives false at once and no request is sent. Both
        // callers rely on that callback to reset their indicators.
        if (networkManager.isDisconnected()) {
            onCompleted(false)
            return
        }
        // Only the basic profile is requested; details and status are turned off.
        val request = GetMyProfileRequest(userId).apply {
            includeDetails = false
            includeStatus = false
        }
        ptShimTxProfile.getMyProfileAsync(request) { preExecuteResult, detailsResult ->
            handleSyncProfileResult(onCompleted, preExecuteResult, detailsResult)
        }
    }

    private fun handleSyncProfileResult(
        callback: (Boolean) -> Unit,
        preExecuteResult: SyncResult,
        detailsResult: AccountDetails?
    ) {
        // Runs on viewModelScope because the result may arrive off the main thread while
        // LiveData.value needs the main thread. The callback always runs first and gets success
        // only for a non-null, successful result. Then no connection maps to Idle, and any other
        // failure maps to ErrorApi with the result's message, which may be null.
        viewModelScope.launch {
            val success = detailsResult?.isSuccessful() == true
            callback(success)
            if (!success) {
                if (preExecuteResult == SyncResult.NO_INTERNET_CONNECTION) {
                    _viewState.value = ConsumableEvent(MyNumbersState.Idle)
                } else if (detailsResult?.isSuccessful() != true) {
                    _viewState.value =
                        ConsumableEvent(MyNumbersState.ErrorApi(detailsResult?.errorMessage))
                }
            }
        }
    }

    private fun handleDeletePhoneResult(
        preExecuteResult: SyncResult,
        output: DeletePhoneNumberResponse?
    ) {
        // The deleting state is cleared whatever the outcome. On success the list is reloaded from
        // storage, and no state event is emitted.
        viewModelScope.launch {
            deletingState.value = false
            if (output?.success == true) {
                refreshMbnsAndNumbersFromDb()
            } else {
                if (preExecuteResult == SyncResult.NO_INTERNET_CONNECTION) {
                    _viewState.value = ConsumableEvent(MyNumbersState.Idle)
                } else if (output?.success != true) {
                    _viewState.value =
                        ConsumableEvent(MyNumbersState.ErrorApi(output?.errorMessage ?: output?.message))
                }
            }
        }
    }

    private fun handlePreferredDeleteResult(
        phoneIdToDelete: Long,
        preExecuteResult: SyncResult,
        resultCallback: ResultCallback?
    ) {
        // On success the chain goes straight to the delete call, and deletingState stays true
        // until handleDeletePhoneResult clears it.
        if (resultCallback?.success == true) {
            deletePhoneNumber(phoneIdToDelete)
            return
        }
        // Failure ends the chain here. The deleting state is cleared and either Idle (no
        // connection) or ErrorApi is emitted.
        viewModelScope.launch {
            deletingState.value = false
            if (preExecuteResult == SyncResult.NO_INTERNET_CONNECTION) {
                _viewState.value = ConsumableEvent(MyNumbersState.Idle)
            } else {
                _viewState.value =
                    ConsumableEvent(MyNumbersState.ErrorApi(resultCallback?.errorMessage ?: resultCallback?.message))
            }
        }
    }

    private fun handleSimPreferredResult(
        disableSimCalling: Boolean,
        phoneIdToDelete: Long,
        mbn: ContactNumber,
        preExecuteResult: SyncResult,
        resultCallback: ResultCallback?
    ) {
        if (resultCallback?.success == true) {
            // Reached only after switchToAll succeeded. SIM calling is turned off next, and
            // handleSimDeleteResult deletes the number only if that step also succeeds.
            if (disableSimCalling) {
                val param = UpdateMbnSimCallingRequest(userId).apply {
                    mbnId = mbn.mbnId
                    setSimCalling(false)
                    payload = ProfileEventHandler.MbnRouteData(mbn.mbnId, mbn.mbn)
                }
                ptShimTxProfile.updateMbnSimCallingTaskAsync(param) { preExecuteResultProf, resultProf ->
                    handleSimDeleteResult(phoneIdToDelete, preExecuteResultProf, resultProf)
                }
            } else {
                deletePhoneNumber(phoneIdToDelete)
            }
            return
        }
        // If switchToAll fails, nothing is deleted and SIM calling is left unchanged.
        viewModelScope.launch {
            deletingState.value = false
            if (preExecuteResult == SyncResult.NO_INTERNET_CONNECTION) {
                _viewState.value = ConsumableEvent(MyNumbersState.Idle)
            } else
                _viewState.value =
                    ConsumableEvent(MyNumbersState.ErrorApi(resultCallback?.errorMessage ?: resultCallback?.message))
        }
    }

    private fun handleSimDeleteResult(
        phoneIdToDelete: Long,
        preExecuteResult: SyncResult,
        resultProf: ContactResult?
    ) {
        // Final gate before deleting after switchToAll and turning off SIM calling. A failure here
        // stops the chain after the route change has already been applied.
        if (resultProf?.isSuccessful() == true) {
            deletePhoneNumber(phoneIdToDelete)
            return
        }
        viewModelScope.launch {
            deletingState.value = false
            if (preExecuteResult == SyncResult.NO_INTERNET_CONNECTION) {
                _viewState.value = ConsumableEvent(MyNumbersState.Idle)
            } else
                _viewState.value =
                    ConsumableEvent(MyNumbersState.ErrorApi(resultProf?.errorMessage ?: resultProf?.message))
        }
    }

    private fun handleSingleSimDeleteResult(
        phoneIdToDelete: Long,
        preExecuteResult: SyncResult,
        resultProf: ContactResult?
    ) {
        // Same handling as handleSimDeleteResult, but reached from deleteSingleSIMPhoneNumber,
        // where no route change came before it.
        if (resultProf?.isSuccessful() == true) {
            deletePhoneNumber(phoneIdToDelete)
            return
        }
        viewModelScope.launch {
            deletingState.value = false
            if (preExecuteResult == SyncResult.NO_INTERNET_CONNECTION) {
                _viewState.value = ConsumableEvent(MyNumbersState.Idle)
            } else
                _viewState.value =
                    ConsumableEvent(MyNumbersState.ErrorApi(resultProf?.errorMessage ?: resultProf?.message))
        }
    }

    private fun onProfileSyncCompleted(success: Boolean) {
        // The success flag is ignored; errors are reported separately by handleSyncProfileResult.
        _profileSyncing.value = false
    }

    /**
     * Reads the id through PrefsStore.getSyncStateTime with the use case's context. It is called
     * only once, through lazyUserId.
     */
    private fun loadUserId(): Long = PrefsStore.getSyncStateTime(simCallingUseCase.context)

}
