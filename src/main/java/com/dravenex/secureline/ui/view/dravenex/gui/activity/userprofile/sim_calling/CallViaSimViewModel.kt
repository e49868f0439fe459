/*
 * Loads the user's MBNs from local storage and publishes them through LiveData. It keeps only
 * callable entries whose route is NORMAL or SIM_CALLING, and attaches each one's validated SIM
 * numbers and a pending flag. User actions check the network first, then set a busy flag and send
 * an async request through a service. Failures come back as ConsumableEvent results on events.
 * Listeners are added on the app EventBus in init and removed in onCleared, and profile,
 * route-type and phone-number-deletion events reload the list. Every method that writes
 * LiveData.value must run on the main thread, so service callbacks relaunch in viewModelScope.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.sim_calling

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bridge.ProfileEventHandler
import app.build.PrefsStore
import app.conversation.delete.EventBus
import app.conversation.delete.UiEventHandler
import app.contact3.MbnType2
import app.contact3.MemberInfo
import app.contact3.PhoneNumberType
import app.contact3.RouteType
import app.data2.ContactDao
import app.data2.SecureDataStore
import app.image.ConsumableEvent
import app.model3.ContactNumber
import app.net.tls.NetworkMonitor
import app.notify.SyncResult
import app.phone.haveSameElements
import app.phonenumber.model.DeletePhoneNumberResponse
import api.phonenumber.params.SetRouteTypeParam
import app.request.UpdateMbnSimCallingRequest
import app.service.MemberService
import app.service.PhoneNumberService
import app.wiring.SimCallingUseCase
import app.wiring.SimCallingUseCase.SimCallingAction.ADDING_SIM_NUMBER_REQUIRED
import app.wiring.SimCallingUseCase.SimCallingAction.BINDING_SIM_NUMBER_REQUIRED
import app.wiring.SimCallingUseCase.SimCallingAction.DISABLE_SIM_CALLING
import app.wiring.SimCallingUseCase.SimCallingAction.ENABLE_SIM_CALLING
import app.wiring.SimCallingUseCase.SimCallingAction.UNEXPECTED_ERROR
import dagger.hilt.android.lifecycle.HiltViewModel
import ellelia.MbnRelatedNumber
import modules.DefaultDispatcher
import modules.IoDispatcher
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements UiEventHandler so the EventBus can deliver the events named in registerEventListeners
 * to onUiEvent.
 */
@HiltViewModel
class CallViaSimViewModel @Inject constructor(
    private val ptShimTxPhoneNumber: PhoneNumberService,
    private val ptShimTxProfile: MemberService,
    private val daoContact: ContactDao,
    private val daoMemberAccount: SecureDataStore,
    private val networkManager: NetworkMonitor,
    private val simCallingUseCase: SimCallingUseCase,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    @DefaultDispatcher private val defaultDispatcher: CoroutineDispatcher
) : ViewModel(), UiEventHandler {

    private val tag = CallViaSimViewModel::class.java.simpleName

    /**
     * Replaced only when getMbnsFromDb finds a difference, so observers are not redrawn with an
     * identical list.
     */
    private val _mbnList = MutableLiveData<List<ContactNumber>>()

    /**
     * True while a setRouteTypeWithCallback request is in flight.
     */
    private val _selecting = MutableLiveData(false)

    /**
     * True while an updateMbnSimCallingTaskAsync request is in flight;
     * onEnableSimCallingIfNotEnabled sends nothing unless this is exactly false.
     */
    private val _settingSimCalling = MutableLiveData(false)

    private val _mbnsLoading = MutableLiveData(false)

    /**
     * Carries one-shot outcomes such as offline, API errors and required SIM steps.
     */
    private val _events = MutableLiveData<ConsumableEvent<SimCallingResult>>()

    /**
     * Read once on first access and reused for every database query, request and event filter
     * below.
     */
    private val _userId by lazy { PrefsStore.getSyncStateTime(simCallingUseCase.context) }

    /**
     * Becomes true only after the first load finishes; setInitializedFlag can also change it.
     */
    var initialized = false
        private set
    /**
     * Refreshed from simCallingStore on each getMbnsFromDb call, and also overwritten by
     * setSelectingFlag.
     */
    var simCallingEnabled: Boolean = false
        private set

    val events = _events as LiveData<ConsumableEvent<SimCallingResult>>
    val selecting = _selecting as LiveData<Boolean>
    val mbnsLoading = _mbnsLoading as LiveData<Boolean>
    val settingSimCalling = _settingSimCalling as LiveData<Boolean>
    val mbnList = _mbnList as LiveData<List<ContactNumber>>

    val userId get() = _userId

    /**
     * Must be called on the main thread because it sets LiveData.value directly; only the store
     * and database reads move to ioDispatcher.
     */
    suspend fun getMbnsFromDb() {
        _mbnsLoading.value = true
        simCallingEnabled = withContext(ioDispatcher) {
            simCallingUseCase.simCallingStore.isSimCallingEnabled(userId)
        }
        val newMbns = withContext(ioDispatcher) {
            // mapNotNull acts as a filter. It drops MessagingOnly numbers and any route other than
            // NORMAL or SIM_CALLING.
            daoContact.getSortedContactNumbers(userId).mapNotNull { m ->
                if (m.type != MbnType2.MessagingOnly.ordinal &&
                    (m.routeType == RouteType.NORMAL || m.routeType == RouteType.SIM_CALLING)
                ) m
                else null
            }.also { ml ->
                ml.forEach { mbn ->
                    daoMemberAccount.loadLinks(mbn.mbnId)
                        .groupBy { it.numberType }.also { map ->
                            mbn.simNumbers = map[PhoneNumberType.SIMNumber]?.filter { it.isValidated } ?: emptyList()
                            // Mutates the loaded objects in place. Each entry gets only validated
                            // SIM numbers, or an empty list if there are none, plus its support
                            // flag.
                            mbn.pending = simCallingUseCase.isSimCallingSupported(mbn)
                        }
                }
            }
        }.toList()
        // Publish the new list only when nothing is shown yet or it differs from the current one
        val listModified = _mbnList.value?.let { currMbns ->
            withContext(defaultDispatcher) {
                // Example: the current list holds ids 1 and 2, and the new one holds the same ids,
                // but id 2's pending flipped. The any check returns true and the list is
                // republished. An empty current list with an empty new one is treated as
                // unchanged.
                !currMbns.haveSameElements(newMbns) || currMbns.any { curr ->
                    val updated = newMbns.firstOrNull { it.mbnId == curr.mbnId }
                    updated == null || !updated.matchesNumbers(curr, true) || updated.pending != curr.pending
                }
            }
        } ?: true
        if (listModified) _mbnList.value = newMbns
        // Cleared whether or not the list was republished.
        _mbnsLoading.value = false
    }

    fun init() {
        // Returns early only once a previous load has completed.
        if (initialized) return
        // Listeners are added before the load starts, so an event that arrives during it triggers
        // another reload.
        registerEventListeners(true)
        viewModelScope.launch {
            getMbnsFromDb()
            initialized = true
        }
    }

    /**
     * Enables SIM calling for the MBN if it is not enabled yet.
     */
    fun onEnableSimCallingIfNotEnabled(mbnIdArg: Long) {
        // Offline is reported as a Loading event, and no request is made.
        if (networkManager.isDisconnected()) { _events.value = ConsumableEvent(SimCallingResult.Loading); return }
        if (_settingSimCalling.value != false) return
        viewModelScope.launch {
            // Ends quietly if this user has no metadata row for the id.
            val mbn = withContext(ioDispatcher) { daoContact.getMbnMetadataByMemberAndMbn(userId, mbnIdArg) } ?: return@launch
            // Only the enable action sends a request; any other action from the use case does
            // nothing here.
            if (simCallingUseCase.getAction(mbn) == ENABLE_SIM_CALLING) {
                _settingSimCalling.value = true
                val req = UpdateMbnSimCallingRequest(userId).also {
                    it.mbnId = mbn.mbnId
                    it.setSimCalling(true)
                    it.payload = ProfileEventHandler.MbnRouteData(mbn.mbnId, mbn.mbn)
                }
                ptShimTxProfile.updateMbnSimCallingTaskAsync(req) { preExecuteResult, result ->
                    viewModelScope.launch {
                        _settingSimCalling.value = false
                        if (result?.isSuccessful() != true) {
                            // Two events are set one after the other. An active observer gets
                            // ErrorSwitchingSimCalling first, then Loading or ErrorApi.
                            _events.value = ConsumableEvent(SimCallingResult.ErrorSwitchingSimCalling(mbn))
                            when (preExecuteResult) {
                                // A pre-execute NO_INTERNET_CONNECTION result maps to the same
                                // Loading event as the offline check.
                                SyncResult.NO_INTERNET_CONNECTION -> _events.value = ConsumableEvent(SimCallingResult.Loading)
                                else -> _events.value = ConsumableEvent(SimCallingResult.ErrorApi(result?.getErrorDetail() ?: result?.message))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The payload is ignored; any route-type update reloads the whole list.
     */
    fun onMbnSimCallingStateUpdated(data: Any?) {
        viewModelScope.launch { getMbnsFromDb() }
    }

    fun refreshMbnsList() {
        viewModelScope.launch { getMbnsFromDb() }
    }

    /**
     * Re-emits the current entry as ErrorSwitchingDefaultDevice. Nothing is emitted when the id is
     * not in the list.
     */
    fun emitMbnDetail(mbnId: Long) { _mbnList.value?.find { it.mbnId == mbnId }?.let { _events.value = ConsumableEvent(SimCallingResult.ErrorSwitchingDefaultDevice(it)) } }

    /**
     * Selects the preferred route of an MBN: the given number, or all numbers when [number] is null.
     */
    fun selectDevicePreferred(mbnId: Long, number: MbnRelatedNumber?) {
        // Offline emits the entry detail and then Loading.
        if (networkManager.isDisconnected()) { emitMbnDetail(mbnId); _events.value = ConsumableEvent(SimCallingResult.Loading); return }
        // Skips a request that would change nothing. With number null, it returns when no SIM
        // number has routeType set. With a number, it returns when that phoneId already has
        // routeType set. If the MBN is not in the list, the check gives null and the request goes
        // ahead.
        if ((number == null && _mbnList.value?.firstOrNull { it.mbnId == mbnId }?.simNumbers?.none { r -> r.routeType } == true) ||
            (number != null && _mbnList.value?.firstOrNull { it.mbnId == mbnId }?.simNumbers?.let { it.any { r -> r.phoneId == number.phoneId && r.routeType } } == true)
        ) return
        // A request carries either simPhoneNumberId or switchToAll, never both.
        val req = SetRouteTypeParam(userId).also { r -> r.mbnId = mbnId; number?.let { r.simPhoneNumberId = it.phoneId } ?: run { r.switchToAll = true } }
        _selecting.value = true
        ptShimTxPhoneNumber.setRouteTypeWithCallback(req) { preExecuteResult, result ->
            viewModelScope.launch {
                _selecting.value = false
                // This result type uses isSuccess and errorDetail/errorMessage, not the
                // isSuccessful/getErrorDetail pair used for SIM calling updates.
                if (result?.isSuccess() != true) {
                    emitMbnDetail(mbnId)
                    when (preExecuteResult) {
                        SyncResult.NO_INTERNET_CONNECTION -> _events.value = ConsumableEvent(SimCallingResult.Loading)
                        else -> _events.value = ConsumableEvent(SimCallingResult.ErrorApi(result?.errorDetail ?: result?.errorMessage))
                    }
                }
            }
        }
    }

    /**
     * Writes simCallingEnabled, not _selecting.
     */
    fun setSelectingFlag(v: Boolean) { simCallingEnabled = v }
    fun setInitializedFlag(u: Boolean) { initialized = u }

    /**
     * Enables or disables SIM calling on the given MBN, as the use case decides.
     */
    fun setSimCallingState(
        mbn: ContactNumber,
        simCallingEnabled: Boolean
    ): Boolean {
        // Returns false when offline, after emitting Loading.
        if (networkManager.isDisconnected()) {
            _events.value = ConsumableEvent(SimCallingResult.Loading)
            return false
        }
        // The direction sent comes from getAction(mbn).
        when (val action = simCallingUseCase.getAction(mbn)) {
            ENABLE_SIM_CALLING, DISABLE_SIM_CALLING -> {
                _settingSimCalling.value = true

                val request = UpdateMbnSimCallingRequest(userId).also {
                    it.mbnId = mbn.mbnId
                    it.setSimCalling(action == ENABLE_SIM_CALLING)
                    it.payload = ProfileEventHandler.MbnRouteData(mbn.mbnId, mbn.mbn)
                }
                ptShimTxProfile.updateMbnSimCallingTaskAsync(request) { preExecuteResult, result ->
                    viewModelScope.launch {
                        _settingSimCalling.value = false
                        if (result?.isSuccessful() != true) {
                            _events.value = ConsumableEvent(SimCallingResult.ErrorSwitchingSimCalling(mbn))
                            when (preExecuteResult) {
                                SyncResult.NO_INTERNET_CONNECTION -> _events.value = ConsumableEvent(SimCallingResult.Loading)
                                else -> _events.value = ConsumableEvent(SimCallingResult.ErrorApi(result?.getErrorDetail() ?: result?.message))
                            }
                        }
                    }
                }
                // True means a request was sent, not that it succeeded; the outcome arrives later
                // through the callback.
                return true
            }
            // No request is sent; the event asks the UI to have a SIM number added first.
            ADDING_SIM_NUMBER_REQUIRED -> {
                _events.value = ConsumableEvent(
                    SimCallingResult.ErrorSwitchingSimCallingAddingSimNumberRequired(mbn)
                )
            }
            BINDING_SIM_NUMBER_REQUIRED -> {
                _events.value = ConsumableEvent(
                    SimCallingResult.ErrorSwitchingSimCallingBindingSimNumberRequired(mbn)
                )
            }
            // ErrorApi carries no detail here.
            UNEXPECTED_ERROR -> {
                _events.value = ConsumableEvent(
                    SimCallingResult.ErrorApi(
                        null
                    )
                )
            }
        }
        // Reached by every branch that sends no request.
        return false
    }

    /**
     * Reloads only for deletions made for this user; payloads of any other type are ignored.
     */
    private fun onPhoneNumberDeleted(data: Any?) {
        viewModelScope.launch {
            (data as? DeletePhoneNumberResponse)?.request?.let { r -> if (r.memberId == userId) getMbnsFromDb() }
        }
    }

    /**
     * Reloads only when the received profile belongs to this user.
     */
    private fun onProfileReceived(data: Any?) {
        viewModelScope.launch {
            (data as? MemberInfo)?.let { if (it.memberId == userId) getMbnsFromDb() }
        }
    }

    /**
     * Names must match those in registerEventListeners; any other name is ignored.
     */
    override fun onUiEvent(name: String?, data: Any?) {
        when (name) {
            "EVENT_PROFILE_DETAILS_RECEIVED" -> onProfileReceived(data)
            "EVENT_PROFILE_UPDATE_MBN_ROUTE_TYPE_UPDATED" -> onMbnSimCallingStateUpdated(data)
            "EVENT_DELETE_PHONE_NUMBER" -> onPhoneNumberDeleted(data)
        }
    }

    public override fun onCleared() {
        // Removes this ViewModel from the bus so it stops getting events after it is cleared.
        registerEventListeners(false)
    }

    private fun registerEventListeners(subscribe: Boolean) {
        // The same three names are used for adding and removing, so onCleared removes exactly what
        // init added.
        arrayOf(
            "EVENT_PROFILE_DETAILS_RECEIVED",
            "EVENT_DELETE_PHONE_NUMBER",
            "EVENT_PROFILE_UPDATE_MBN_ROUTE_TYPE_UPDATED"
        ).let { if (subscribe) EventBus.getInstance().addListeners(it, this) else EventBus.getInstance().removeListenersFor(it, this) }
    }
}
