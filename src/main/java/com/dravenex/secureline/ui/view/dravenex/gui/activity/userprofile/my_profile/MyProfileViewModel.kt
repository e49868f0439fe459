/*
 * Backs the own-profile screen. selectMember stores the member id, loads the member record, its
 * metadata list and a SIM-calling state through the IO dispatcher, and subscribes to six named
 * EventBus events, which onCleared unsubscribes again. Adding and removing address and internet
 * entries, presence changes and the profile sync request all go through the injected MemberService
 * with callbacks. Each callback relaunches in viewModelScope, clears a busy or pending flag, and
 * then either reloads metadata from ContactDao or posts an ErrorApi state. Most calls read
 * selectedMemberId, which is -1 until selectMember runs, so selectMember should come first.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.my_profile

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.conversation2.ConversationSettingsCache
import app.contact3.ContactAddress
import app.contact3.ContactInfo
import app.contact3.ContactInternet
import app.contact3.MemberInfo
import app.contact3.MemberRecord
import app.contacts.NameFormat
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import app.data2.ContactDao
import app.data2.SecureDataStore
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model3.Metadata
import app.model3.MetadataType
import app.model4.FileUploadResult
import app.model4.ProfilePicture
import app.model4.TimeRange
import modules.IoDispatcher
import modules.UnconfinedDispatcher
import app.net.tls.CertificateManager
import app.net.tls.NetworkMonitor
import api.profile.AddMemberContactAddressParam
import api.profile.AddMemberContactInternetParam
import api.profile.GetUserDetailsParam
import api.profile.RemoveMemberContactAddressParam
import api.profile.RemoveMemberContactInternetParam
import app.build.AppConfig
import app.build.PrefsStore
import app.presence.PresenceStatus
import app.request.ChangePresenceStatusRequest
import app.model.ApiResult
import app.model.DomainSyncResponse
import app.model.MemberPresence
import response.ParamSessionResponse as AddContactAddressResult
import response.ParamChallengeResponse as AddContactInternetResult
import response.ConfigResponse as RemoveContactAddressResult
import response.SettingsResponse as RemoveContactInternetResult
import app.service.DeviceTaskService
import app.service.MemberService
import app.notify.SyncManager
import app.notify.SyncResult
import app.async.ThreadManager
import app.conversation.delete.EventBus
import app.conversation.delete.UiEventHandler
import app.contact.ContactUseCase
import app.image.CallHelper
import app.image.ConsumableEvent
import app.image.UiHelper

@HiltViewModel
class MyProfileViewModel @Inject constructor(
    @param:ApplicationContext internal val appContext: Context,
    private val ptShimTxProfile: MemberService,
    private val ptShimTxCommon: DeviceTaskService,
    private val ptShimManager: SyncManager,
    private val trustedPinManager: CertificateManager,
    private val daoContact: ContactDao,
    private val daoMemberAccount: SecureDataStore,
    private val contactUseCase: ContactUseCase,
    private val networkManager: NetworkMonitor,
    private val secureSl2Configuration: ConversationSettingsCache,
    private val uiService: ThreadManager,
    private val uiEventManager: EventBus,
    @param:UnconfinedDispatcher private val mainDispatcher: CoroutineDispatcher,
    @param:IoDispatcher private val ioDispatcher: CoroutineDispatcher
) : ViewModel(), UiEventHandler {

    /**
     * Resolved on the first read of nameFormat, so fromContext is consulted once and its answer is
     * then kept for the life of this view model; a later change to whatever it reads is not picked
     * up.
     */
    private val nameFormatLazy = lazy { createNameFormat() }
    val nameFormat: NameFormat by nameFormatLazy

    /**
     * Chooses the join helper from nameFormat and from whether a middle name is given. FIRST_LAST
     * uses the word joiners; any other format uses the comma joiner or the ordered joiner with
     * true. A null result from the helper becomes an empty string, so callers never get null.
     */
    fun formatDisplayName(fn: String?, ln: String?, mn: String?): String {
        return when (nameFormat) {
            NameFormat.FIRST_LAST -> if (mn != null) {
                ContactInfo.joinThreeWords(fn, ln, mn)
            } else {
                ContactInfo.joinWords(fn, ln)
            }
            else -> if (mn != null) {
                ContactInfo.joinWithComma(fn, ln, mn)
            } else {
                ContactInfo.joinWithOrder(fn, ln, true)
            }
        } ?: ""
    }

    private fun createNameFormat(): NameFormat {
        return NameFormat.fromContext(appContext)
    }

    /**
     * Set only by selectMember and never reset here; the view reads it through isMemberSelected().
     */
    internal var isMemberSelected = false

    /**
     * Every DAO query and request parameter below reads this value at the moment it runs, so a
     * later selectMember also changes what a reload already under way fetches.
     */
    private var selectedMemberId = -1L

    fun getSelectedMemberId(): Long {
        return selectedMemberId
    }

    /**
     * Null until the first successful load; the event handlers and presence helpers return early
     * while it is null.
     */
    private val _memberData = MutableLiveData<MemberRecord?>()
    val memberDataLive: LiveData<MemberRecord?>
        get() = _memberData

    /**
     * fetches current member metadata
     *
     * @return list of member metadata
     */
    suspend fun fetchCurrentMemberMetadata(): List<Metadata> {
        // Runs the DAO query off the launching thread and returns the list for the caller to post.
        return withContext(ioDispatcher) {
            daoContact.getContactMetadataList(selectedMemberId, -1L)
        }
    }

    private val _listMetadata = MutableLiveData<List<Metadata>?>()
    val memberMetadataLive: LiveData<List<Metadata>?>
        get() = _listMetadata

    /**
     * True from the moment an add request is sent until its callback runs; only the add paths set
     * it, while deletes track progress through selectedMetadataId instead.
     */
    private val _busy = MutableLiveData(false)
    val busyStateLive: LiveData<Boolean>
        get() = _busy

    fun getDeviceInfo(): String? {
        return PrefsStore.getServerName(appContext)
    }

    /**
     * True while a presence change request is in flight; updatePresenceStatus refuses new changes
     * while it is set.
     */
    private val _presenceLoading = MutableLiveData(false)
    val presenceLoadingLive: LiveData<Boolean>
        get() = _presenceLoading

    /**
     * subscribes to or unsubscribes from the profile UI events.
     *
     * @param subscribe true to subscribe, false to unsubscribe
     */
    fun setEventSubscription(subscribe: Boolean) {
        // The same six names serve both subscribe and unsubscribe, and onUiEvent has a branch for
        // each; a name added here needs a matching branch there to have any effect.
        val uiEvents = arrayOf(
            "EVENT_MEMBER_STATUS_UPDATED",
            "EVENT_PROFILE_AVATAR_UPDATE_SUCCESSFUL",
            "EVENT_PROFILE_AVATAR_UPDATE",
            "EVENT_PROFILE_AVATAR_UPDATED_FAILURE",
            "EVENT_PROFILE_DETAILS_RECEIVED",
            "EVENT_MBN_STATUS_UPDATED"
        )

        if (subscribe) {
            uiEventManager.addListeners(uiEvents, this@MyProfileViewModel)
        } else {
            uiEventManager.removeListenersFor(
                uiEvents,
                this@MyProfileViewModel
            )
        }
    }

    /**
     * Stores the id before loading and subscribing, because loadMemberData and the event handlers
     * both read selectedMemberId; each call also calls addListeners again.
     */
    fun selectMember(currentMemberId: Long) {
        isMemberSelected = true
        selectedMemberId = currentMemberId

        loadMemberData()
        setEventSubscription(true)
    }

    fun isMemberSelected(): Boolean {
        return isMemberSelected
    }

    fun loadMemberData() {
        viewModelScope.launch {
            // The per-member flag from the settings cache is read first and handed to
            // buildMemberProfile.
            val hideVoiceOnlyMbn: Boolean =
                secureSl2Configuration.isHideVoiceOnlyMbns(selectedMemberId)
            val currentMember = withContext(ioDispatcher) {
                contactUseCase.buildMemberProfile(selectedMemberId, hideVoiceOnlyMbn)
            }

            // No profile exists for the id, so Initial is posted and the member data, metadata and
            // SIM state keep their previous values.
            if (currentMember == null) {
                _uiState.value = ConsumableEvent(MyProfileState.Initial)
                return@launch
            }

            // Posts the member before the metadata and SIM state, and each later step suspends on
            // IO, so observers can briefly see the new member together with the old metadata list.
            _memberData.value = currentMember
            _listMetadata.value = fetchCurrentMemberMetadata()
            _memberMetadataState.value = MyProfileActivity.SimCallingState(
                fetchSimCallingStatus(selectedMemberId),
                isHideVoiceOnly
            )
        }
    }

    /**
     * The DAO SIM flag paired with isHideVoiceOnly, posted only by loadMemberData after the
     * metadata.
     */
    private val _memberMetadataState = MutableLiveData<MyProfileActivity.SimCallingState?>()
    val memberMetadataState: LiveData<MyProfileActivity.SimCallingState?>
        get() = _memberMetadataState

    /**
     * Recomputed from CallHelper on every read; it is not cached.
     */
    val isHideVoiceOnly: Boolean
        get() = CallHelper.isVoiceAvailable(selectedMemberId, false, appContext)

    /**
     * fetches SIM calling available or not status..
     *
     * @param memberId - member id for which SIM calling status to be checked.
     * @return - true if SIM calling available for member id else false.
     */
    suspend fun fetchSimCallingStatus(memberId: Long): Boolean {
        // Takes the first flag of the DAO list; an empty list gives null, which the return turns
        // into false.
        val simEnabled = withContext(ioDispatcher) {
            daoContact.getContactFlags(memberId, false).firstOrNull()
        }
        return (simEnabled ?: false)
    }

    fun checkNetworkUnavailable(): Boolean {
        // Has a side effect: when disconnected it posts Done before returning true, so every
        // caller that returns early has already informed the UI.
        return networkManager.isDisconnected().also {
            if (it) {
                _uiState.value = ConsumableEvent(MyProfileState.Done)
            }
        }
    }

    /**
     * adds an address entry to current member metadata.
     *
     * @param value       - value to be added.
     * @param addressType - type of the address entry.
     */
    fun addAddressMetadata(value: String, addressType: MetadataType.AddressSubType) {
        // Returns before touching busy, so an offline attempt never leaves the busy flag set.
        if (checkNetworkUnavailable()) return

        _busy.value = true
        // The entry is created for param.memberId, which is the selectedMemberId just passed in,
        // so the param and the entry name the same member.
        val param = AddMemberContactAddressParam(selectedMemberId)
        param.contact = ContactAddress.createForMember(
            param.memberId,
            value,
            addressType
        )

        // The lambda hands the service result to onAddAddressResult, which clears busy and either
        // reloads the metadata or reports the error.
        ptShimTxProfile.addMemberContactAddressAsync(
            param
        ) { result: SyncResult, response: AddContactAddressResult? ->
            onAddAddressResult(
                result,
                response
            )
        }
    }

    /**
     * adds an internet entry to current member metadata.
     *
     * @param value        - value to be added.
     * @param internetType - type of the internet entry.
     */
    fun addInternetMetadata(value: String, internetType: MetadataType.InternetSubType) {
        // Same flow as addAddressMetadata, but it sends an internet entry and uses
        // onAddInternetResult as the completion.
        if (checkNetworkUnavailable()) return

        _busy.value = true
        val param = AddMemberContactInternetParam(selectedMemberId)
        param.contact = ContactInternet.createForMember(
            param.memberId,
            value,
            internetType
        )

        ptShimTxProfile.addMemberContactInternetAsync(
            param
        ) { result: SyncResult, response: AddContactInternetResult? ->
            onAddInternetResult(
                result,
                response
            )
        }
    }

    /**
     * Id of the entry whose removal is pending. It is set when a delete starts and set back to
     * null in both delete callbacks.
     */
    private val _selectedMetadataId = MutableLiveData<Long?>()
    val selectedMetadataId: LiveData<Long?>
        get() = _selectedMetadataId

    /**
     * deleteMetadata runs the network check before calling this; the entry is marked pending
     * before the request is sent.
     */
    fun deleteAddressMetadata(metadataId: Long) {
        _selectedMetadataId.value = metadataId
        val param = RemoveMemberContactAddressParam(selectedMemberId)
        param.id = metadataId

        ptShimTxProfile.removeMemberContactAddressAsync(
            param
        ) { result: SyncResult, response: RemoveContactAddressResult? ->
            onDeleteAddressResult(
                result,
                response
            )
        }
    }

    /**
     * Mirrors deleteAddressMetadata for internet entries, completing in onDeleteInternetResult.
     */
    fun deleteInternetMetadata(metadataId: Long) {
        _selectedMetadataId.value = metadataId
        val param = RemoveMemberContactInternetParam(selectedMemberId)
        param.id = metadataId

        ptShimTxProfile.removeMemberContactInternetAsync(
            param
        ) { result: SyncResult, response: RemoveContactInternetResult? ->
            onDeleteInternetResult(
                result,
                response
            )
        }
    }

    /**
     * Only the Address and Internet types have a remove request; any other type sends nothing and
     * changes no state, apart from the Done post when offline.
     */
    fun deleteMetadata(metadataId: Long, type: MetadataType) {
        if (checkNetworkUnavailable()) return

        when (type) {
            MetadataType.Address -> deleteAddressMetadata(metadataId)
            MetadataType.Internet -> deleteInternetMetadata(metadataId)
            else -> {} // do nothing..
        }
    }

    /**
     * below are the registered UI EventBus callback handlers.
     */
    override fun onUiEvent(name: String?, data: Any?) {
        // Handlers run in coroutines of viewModelScope on the injected mainDispatcher; any name
        // without a branch is ignored.
        viewModelScope.launch(mainDispatcher) {
            when (name) {
                "EVENT_PROFILE_DETAILS_RECEIVED" -> onProfileDetailsReceived(data)
                "EVENT_MEMBER_STATUS_UPDATED" -> onMemberStatusUpdated(data)
                "EVENT_PROFILE_AVATAR_UPDATE_SUCCESSFUL" -> onAvatarUpdateSuccess(
                    data
                )

                "EVENT_PROFILE_AVATAR_UPDATED_FAILURE" -> onAvatarUpdateFailed(data)
                "EVENT_PROFILE_AVATAR_UPDATE" -> onAvatarUpdate(data)
                "EVENT_MBN_STATUS_UPDATED" -> onMbnStatusUpdated(data)
            }
        }
    }

    /**
     * Reloads only when the payload is a TimeRange whose startTime equals the loaded member's id.
     * Any other payload maps to -1, and nothing happens at all while no member is loaded.
     */
    fun onMbnStatusUpdated(data: Any?) {
        val currentUser = _memberData.value ?: return
        val currentSelectedMemberId = currentUser.memberId

        if (currentSelectedMemberId == (data as? TimeRange)?.startTime
                ?: -1L
        ) {
            loadMemberData()
        }
    }

    /**
     * Compares the ProfilePicture pictureId with the member id; on a match it posts Loading and
     * re-posts the same record so that observers of memberDataLive are notified again.
     */
    fun onAvatarUpdate(data: Any?) {
        val currentUser = _memberData.value ?: return
        val currentSelectedMemberId = (data as? ProfilePicture)?.pictureId ?: -1L

        if (currentUser.memberId.toLong() == currentSelectedMemberId) {
            _uiState.value = ConsumableEvent<MyProfileState?>(MyProfileState.Loading)
            _memberData.value = currentUser
        }
    }

    /**
     * Needs a loaded member but compares no ids: any FileUploadResult payload posts Loading and
     * then ErrorApi with the payload's errorMessage.
     */
    fun onAvatarUpdateFailed(data: Any?) {
        _memberData.value ?: return

        if (data is FileUploadResult) {
            _uiState.value = ConsumableEvent<MyProfileState?>(MyProfileState.Loading)
            _uiState.value =
                ConsumableEvent<MyProfileState?>(MyProfileState.ErrorApi(data.errorMessage))
        }
    }

    /**
     * Same pattern as onAvatarUpdate, comparing the FileUploadResult fileId with the member id.
     */
    fun onAvatarUpdateSuccess(data: Any?) {
        val currentUser = _memberData.value ?: return
        val currentSelectedMemberId = (data as? FileUploadResult)?.fileId ?: -1L

        if (currentUser.memberId.toLong() == currentSelectedMemberId) {
            _uiState.value = ConsumableEvent<MyProfileState?>(MyProfileState.Loading)
            _memberData.value = currentUser
        }
    }

    /**
     * Has no early return, but the null check gives the same outcome: a reload happens only for a
     * MemberInfo about the loaded member.
     */
    private fun onProfileDetailsReceived(params: Any?) {
        val currentUser = _memberData.value
        val currentSelectedMemberId = (params as? MemberInfo)?.memberId ?: -1L

        if (currentUser != null && currentUser.memberId.toLong() == currentSelectedMemberId) {
            loadMemberData()
        }
    }

    /**
     * Returns without change when the payload is not a MemberPresence or when fromCode cannot map
     * its code, since -1 is passed for a missing payload.
     */
    private fun onMemberStatusUpdated(params: Any?) {
        val currentSelectedUser = _memberData.value ?: return

        val memberPresence = params as? MemberPresence
        val presenceStatus: PresenceStatus = PresenceStatus.fromCode(
            memberPresence?.presenceStatus ?: -1
        ) ?: return

        // update presence status of the model member..
        currentSelectedUser.presenceStatus = presenceStatus.ordinal
        // The record is changed in place, so this re-assignment is what notifies observers.
        _memberData.value = currentSelectedUser
    }

    /**
     * Holds one-shot outcomes; every path posts a fresh ConsumableEvent and never changes an
     * earlier one.
     */
    private val _uiState = MutableLiveData<ConsumableEvent<MyProfileState?>?>()
    val uiStateLive: LiveData<ConsumableEvent<MyProfileState?>?>
        get() = _uiState

    /**
     * Builds the self vCard contact on IO; a null contact posts Idle instead of the selector
     * dialog state.
     */
    fun shareMyProfile() {
        viewModelScope.launch {
            val myContact = withContext(ioDispatcher) {
                contactUseCase.buildSelfVcardContact(selectedMemberId, true)
            }

            if (myContact == null) {
                _uiState.value = ConsumableEvent<MyProfileState?>(MyProfileState.Idle)
                return@launch
            }

            _uiState.value =
                ConsumableEvent<MyProfileState?>(MyProfileState.ShowVcardDataSelectorDialog(myContact))
        }
    }

    /**
     * Differs from shareMyProfile only in the flag passed to buildSelfVcardContact and in posting
     * the QR code screen state.
     */
    fun shareMyProfileViaQr() {
        viewModelScope.launch {
            val myContact = withContext(ioDispatcher) {
                contactUseCase.buildSelfVcardContact(selectedMemberId, false)
            }

            if (myContact == null) {
                _uiState.value = ConsumableEvent<MyProfileState?>(MyProfileState.Idle)
                return@launch
            }

            _uiState.value =
                ConsumableEvent<MyProfileState?>(MyProfileState.ShowQRCodeScreen(myContact))
        }
    }

    /**
     * Guards in order: offline posts Done through checkNetworkUnavailable, a running or skippable
     * sync posts Dismissed, and only after both checks pass are the UiHelper flags set and the
     * request sent.
     */
    fun requestProfileUpdate() {
        if (checkNetworkUnavailable()) return

        // skip sending sync request if sync is in progress.
        if (SyncManager.isSyncing() || SyncManager.shouldSkipSync(appContext)) {
            _uiState.value = ConsumableEvent<MyProfileState?>(MyProfileState.Dismissed)
            return
        }

        // These are process-wide statics, and they are changed before any task or request is
        // queued.
        UiHelper.skipProfileRefresh = false
        UiHelper.profileRefreshRequested = true
        // When the certificate configuration is empty, an IdP task is queued first, using a URL
        // decoded from AppConfig bytes.
        if (trustedPinManager.isConfigEmpty(appContext)) {
            ptShimTxCommon.queueIdpTask(AppConfig.decodeUtf8(AppConfig.getIdpUrlBytes()))
        }

        // On completion the callback hands off to scheduleProfileRefresh, which starts a full sync
        // through the ThreadManager.
        ptShimTxProfile.updateMbnRelayAsync(
            GetUserDetailsParam(selectedMemberId)
        ) { preExecRes, result -> scheduleProfileRefresh(preExecRes, result) }
    }

    /**
     * Local only: changes the loaded record in place and re-posts it. It skips when no member is
     * loaded or the ordinal already matches; for example, with ordinal 2 stored and the same
     * status passed in, nothing is posted.
     */
    fun applyPresenceStatus(presenceStatus: PresenceStatus) {
        val currentSelectedUser = _memberData.value ?: return
        if (currentSelectedUser.presenceStatus == presenceStatus.ordinal) return

        // set new updated presence status..
        currentSelectedUser.presenceStatus = presenceStatus.ordinal
        _memberData.value = currentSelectedUser
    }

    fun updatePresenceStatus(newStatus: PresenceStatus) {
        // A true presenceLoading blocks a second change while one request is in flight.
        if (checkNetworkUnavailable() || presenceLoadingLive.value == true) return

        viewModelScope.launch {
            // skips user initiated change presence if prev and new presence are same..
            val prevPresenceStatus = withContext(ioDispatcher) {
                daoMemberAccount.loadGroup(selectedMemberId)
            }

            // Reference comparison of the stored value with the requested one; when they are
            // equal, nothing is sent and presenceLoading is never raised.
            if (prevPresenceStatus === newStatus) return@launch
            _presenceLoading.value = true

            // calls optimistic locking..
            applyPresenceStatus(newStatus)

            // The UI already shows the new status at this point. The request carries the contact3
            // PresenceStatus mapped from it with an empty message, and its result goes to
            // handlePresenceStatusResult, which rolls back on failure.
            ptShimTxProfile.changePresenceStatusAsync(
                ChangePresenceStatusRequest(selectedMemberId).apply {
                    presenceStatus = app.contact3.PresenceStatus.fromStatus(newStatus)
                    statusMessage = "" // sending empty status message..
                }
            ) { syncResult, result -> handlePresenceStatusResult(syncResult, result) }
        }
    }

    /**
     * Clears presenceLoading first on every outcome. Only SUCCESS together with a non-null
     * successful result counts as success. Anything else posts ErrorApi with the errorType (null
     * when result is null), then reloads the stored status and re-applies it, undoing the
     * optimistic change.
     */
    private fun handlePresenceStatusResult(syncResult: SyncResult?, result: ApiResult?) {
        viewModelScope.launch {
            _presenceLoading.value = false

            // skips next process if success..
            if (syncResult == SyncResult.SUCCESS && result != null && result.isSuccess) return@launch

            _uiState.value =
                ConsumableEvent<MyProfileState?>(MyProfileState.ErrorApi(result?.errorType))

            // explicitly making sure the UI is reverted to the actual presence status stored in DB..
            val actualPresenceStatus = withContext(ioDispatcher) {
                daoMemberAccount.loadGroup(selectedMemberId)
            }

            // A null stored status leaves the optimistic value on screen.
            actualPresenceStatus?.let {
                applyPresenceStatus(it)
            }
        }
    }

    /**
     * Busy clears whatever the outcome, and success is decided by the response alone: a null
     * response or a false success flag posts ErrorApi, otherwise the metadata is reloaded from the
     * DAO.
     */
    private fun onAddAddressResult(preExecRes: SyncResult, result: AddContactAddressResult?) {
        viewModelScope.launch {
            _busy.value = false

            if (result == null || !result.success) {
                _uiState.value =
                    ConsumableEvent<MyProfileState?>(MyProfileState.ErrorApi(result?.errorMessage))
            } else {
                // refresh the UI..
                _listMetadata.value = fetchCurrentMemberMetadata()
            }
        }
    }

    /**
     * Same handling as onAddAddressResult, for the internet add request.
     */
    private fun onAddInternetResult(preExecRes: SyncResult, result: AddContactInternetResult?) {
        viewModelScope.launch {
            _busy.value = false

            if (result == null || !result.success) {
                _uiState.value =
                    ConsumableEvent<MyProfileState?>(MyProfileState.ErrorApi(result?.errorMessage))
            } else {
                // refresh the UI..
                _listMetadata.value = fetchCurrentMemberMetadata()
            }
        }
    }

    /**
     * Clears the pending-delete id on every outcome, then reloads metadata on success or posts
     * ErrorApi with the response message; a null response counts as a failure.
     */
    private fun onDeleteAddressResult(preExecRes: SyncResult, result: RemoveContactAddressResult?) {
        viewModelScope.launch {
            _selectedMetadataId.value = null

            if (result == null || !result.success) {
                _uiState.value =
                    ConsumableEvent<MyProfileState?>(MyProfileState.ErrorApi(result?.errorMessage))
            } else {
                // refresh the UI..
                _listMetadata.value = fetchCurrentMemberMetadata()
            }
        }
    }

    /**
     * Mirrors onDeleteAddressResult for the internet remove request.
     */
    private fun onDeleteInternetResult(preExecRes: SyncResult, result: RemoveContactInternetResult?) {
        viewModelScope.launch {
            _selectedMetadataId.value = null

            if (result == null || !result.success) {
                _uiState.value =
                    ConsumableEvent<MyProfileState?>(MyProfileState.ErrorApi(result?.errorMessage))
            } else {
                // refresh the UI..
                _listMetadata.value = fetchCurrentMemberMetadata()
            }
        }
    }

    /**
     * Hands the full sync to ThreadManager.execute instead of running it on the service callback's
     * thread.
     */
    private fun scheduleProfileRefresh(preExecRes: SyncResult, result: DomainSyncResponse?) {
        uiService.execute { refreshProfileShim() }
    }

    private fun refreshProfileShim() {
        ptShimManager.runFullSync(appContext)
    }

    /**
     * Removes the six listeners so that the bus no longer calls this view model after it is
     * cleared.
     */
    override fun onCleared() {
        setEventSubscription(false)
    }
}
