/*
 * Backs a screen where the user picks a voice-capable number and a relay type for call forwarding,
 * and publishes the results through LiveData. loadMbnsFromDb is the shared refresh: it fills relay
 * availabilities only while they are unset, then reloads the number list, with both queries
 * running on the IO dispatcher. requestForwardCall checks the cached availability and connectivity
 * before it sends the update, and each branch ends in a reload; in the request branch the reload
 * runs from the update callback. A listener for the profile-details event is added in init and
 * removed in onCleared.
 */
package app.audio2

import android.content.Context
import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.build.PrefsStore
import app.config2.CallFeature
import app.conversation.delete.EventBus
import app.conversation.delete.UiEventHandler
import app.conversation2.LicenseCache
import app.contact3.MbnType2
import app.contact3.MemberInfo
import app.contact3.RelayType
import app.data2.ContactDao
import app.image.ConsumableEvent
import app.image.sortDescriptors
import app.mbn2.UpdateMbnRelayParam
import app.model3.ContactNumber
import app.net.tls.NetworkMonitor
import app.notify.SyncResult
import app.paging.StateHolder
import app.service.MemberService as PtShimTxProfile
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import modules.IoDispatcher
import modules.UnconfinedDispatcher

@HiltViewModel
class ForwardCallViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val txProfile: PtShimTxProfile,
    private val daoContact: ContactDao,
    private val networkManager: NetworkMonitor,
    private val sL2Licenses: LicenseCache,
    private val uiEventManager: EventBus,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    @UnconfinedDispatcher private val mainDispatcher: CoroutineDispatcher
) : ViewModel(), UiEventHandler {

    /**
     * Read from preferences on first use and kept afterwards; the same id keys the DAO query, the
     * license check, the update param and the event match.
     */
    private val defaultMbnId: Long by lazy { PrefsStore.getSyncStateTime(context) }

    internal val mbnsList = MutableLiveData<List<ContactNumber>>()
    internal val relayTypesAvailabilities = MutableLiveData<Map<RelayType, Boolean>>()
    internal val selectedMbnId = MutableLiveData<Long>()
    internal val errorMessage = MutableLiveData<ConsumableEvent<String>>()
    internal val networkUnavailable = MutableLiveData<ConsumableEvent<Unit>>()
    internal val relayUnavailable = MutableLiveData<ConsumableEvent<Unit>>()
    /**
     * Set in onCleared so that events already queued do not start a reload afterwards.
     */
    private var isCleared = false
    /**
     * Becomes true as soon as a load is started, not when it completes.
     */
    internal var mbnsFetched = false

    private val tag = ForwardCallViewModel::class.java.simpleName

    init {
        subscribeToEvents(subscribe = true)
    }

    private fun subscribeToEvents(subscribe: Boolean) {
        val events = arrayOf("EVENT_PROFILE_DETAILS_RECEIVED")
        if (subscribe) uiEventManager.addListeners(events, this)
        else uiEventManager.removeListenersFor(events, this)
    }

    // Voice-capable numbers only: messaging-only numbers are left out
    suspend fun fetchVoiceMbnsList() = withContext(ioDispatcher) {
        // Drops every number whose type equals the MessagingOnly ordinal.
        daoContact.getContactNumbers(defaultMbnId).filter { it.type != MbnType2.MessagingOnly.ordinal }.also { it.sortDescriptors() }

    }

    suspend fun fetchRelayTypesAvailabilities() = withContext(ioDispatcher) {
        val availabilities = hashMapOf<RelayType, Boolean>()
        RelayType.values().forEach { type ->
            when (type) {
                // SL2 is always offered.
                RelayType.SL2 -> availabilities[type] = true
                // Teams counts as available only when the license check returns exactly true; a
                // null result counts as false.
                RelayType.Teams -> availabilities[type] =
                    sL2Licenses.hasActiveLicenseSuspend(defaultMbnId, CallFeature.CallFeatureType.SL2Teams) == true
            }
        }
        return@withContext availabilities
    }

    @MainThread
    private fun onDataReceived(data: Any?) {
        if (isCleared) return
        // Payloads that are not MemberInfo are ignored, and a reload runs only for the default id.
        val mbnData = data as? MemberInfo ?: return
        if (mbnData.currentMemberId == defaultMbnId) loadMbnsFromDb()
    }

    fun requestForwardCall(mbnId: Long, relayType: RelayType) {
        // A null map, meaning availabilities are not loaded yet, also fails this check, so a
        // request made before the first load emits relayUnavailable.
        if (relayTypesAvailabilities.value?.get(relayType) != true) {
            relayUnavailable.value = ConsumableEvent(Unit)
            loadMbnsFromDb()
        } else if (!networkManager.queryConnected()) {
            networkUnavailable.value = ConsumableEvent(Unit)
            loadMbnsFromDb()
        } else {
            // Marks the number as in progress until onForwardCallResult clears it.
            selectedMbnId.value = mbnId
            val param = UpdateMbnRelayParam(defaultMbnId)
            param.mbnId = mbnId
            param.relayType = relayType
            txProfile.updateMbnRelayByRequestAsync(param) { preExecuteResult, response ->
                onForwardCallResult(preExecuteResult, response)
            }
        }
    }

    private fun onForwardCallResult(preExecuteResult: SyncResult, response: StateHolder?) {
        selectedMbnId.value = null
        // An error is shown only for a non-null response where either the pre-execute step or the
        // response failed. A null response, or a null message, shows nothing.
        if (response != null && (preExecuteResult != SyncResult.SUCCESS || !response.isSuccess)) {
            response.message?.let { errorMessage.value = ConsumableEvent(it) }
        }
        loadMbnsFromDb()

    }

    override fun onCleared() {
        subscribeToEvents(subscribe = false)
        isCleared = true
    }

    override fun onUiEvent(eventName: String, data: Any?) {
        // Sets LiveData values only from inside this coroutine, which uses the injected
        // dispatcher, rather than directly from the caller's thread.
        viewModelScope.launch(mainDispatcher) {
            if (eventName == "EVENT_PROFILE_DETAILS_RECEIVED") onDataReceived(data)
        }
    }

    fun isMbnsFetched() = mbnsFetched

    fun getVoiceMbnsLiveData(): LiveData<List<ContactNumber>> = mbnsList
    fun getRelayTypesAvailabilitiesLiveData(): LiveData<Map<RelayType, Boolean>> = relayTypesAvailabilities
    fun getErrorMessageLiveData(): LiveData<ConsumableEvent<String>> = errorMessage
    fun getSelectedMbnIdLiveData(): LiveData<Long> = selectedMbnId
    fun getRelayUnavailableLiveData(): LiveData<ConsumableEvent<Unit>> = relayUnavailable
    fun getNetworkUnavailableLiveData(): LiveData<ConsumableEvent<Unit>> = networkUnavailable

    fun loadMbnsFromDb() {
        mbnsFetched = true
        viewModelScope.launch {
            // Two overlapping loads can both see null here and fetch twice; the second result
            // replaces the first.
            if (relayTypesAvailabilities.value == null) {
                relayTypesAvailabilities.value = fetchRelayTypesAvailabilities()
            }
            mbnsList.value = fetchVoiceMbnsList()
        }
    }
}
