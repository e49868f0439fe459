/*
 * Backs a contact profile screen that shows one of four kinds of subject: a secure or standard
 * Contact2 read from ContactDao, a Member, a DeviceContact from the address book, or an
 * MSGraphContact from the exchange data source. Each init method follows the same steps. It
 * cancels the running load, sets contactId and clears the subject LiveData through resetUiState,
 * which also subscribes to the EventBus. It then picks a UiFieldsInitialState and launches a
 * coroutine that fills the subject, metadata, history, favorite and flag LiveData. User actions
 * check the subject LiveData in a fixed order (contact, member, device contact, exchange contact),
 * hand the work to ContactUseCase or the shim services, and report back through one-shot
 * ProfileEvent values in uiEvents. Bus events come in through onUiEvent and are routed on the main
 * dispatcher to handlers that refresh or patch the shown contact; onCleared removes those
 * listeners.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.person_profile

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.phonenumber.params.UnblockPhoneNumberParam
import app.phonenumber.model.BlockEvent
import app.conversation.ConversationChannel
import app.client.PermissionsManager
import app.client.VoiceManager
import com.dravenex.secureline.shim.container.valritor.graph.MSGraphException
import app.contact3.ContactAddress
import app.contact3.ContactDetail
import app.contact3.ContactInfo
import app.contact3.ContactInternet
import contactdata.MemberInfoEvent
import app.contacts6.ContactListItem
import conversation.ConversationObserver
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import app.data2.CallsRepository
import app.data2.ContactDao
import app.data2.ContentRepository
import app.data2.ConversationService
import app.data2.ExchangeContactDao
import app.data2.MessageRepository
import app.contacts.history.DeviceContact
import modules.DefaultDispatcher
import modules.IoDispatcher
import modules.MainDispatcher
import app.image.ConsumableEvent
import app.exchange.ContactsDataSource
import app.exchange.ExchangeDataSourceProvider
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.config2.CallFeature
import app.log.Logger2
import app.drafts.Member
import app.phonenumber.model.TordaTraNumber
import app.model3.Contact2
import app.model3.Metadata
import app.model3.MetadataType
import app.bridge3.MSGraphContact
import app.bridge3.getPhoneEntries
import app.contacts.NameFormat as NameOrder
import app.net.tls.NetworkMonitor
import app.model4.PresenceResponse
import notifications.StandardContactAvatarEvent
import notifications.StandardContactProfileEvent
import contact.params.AddStandardContactAddressParam
import contact.params.AddStandardContactInternetParam
import contact.params.RemoveStandardContactAddressParam
import contact.params.RemoveStandardContactInternetParam
import contact.params.GetStandardContactProfileParam
import app.phone.PhoneNumberHelper as PhoneNumberFormatter
import presence.PresenceManager
import responses.ContactProfileEvent
import app.contacts2.ProfileResponse
import app.security.ValritorPolicy
import app.security.SecurePolicyHolder
import app.service.ContactManager
import app.service.PhoneNumberService
import app.conversation2.ConversationSettingsCache
import app.conversation2.LicenseCache
import messaging.MessagingTemplate
import app.notify.SyncResult as PreExecResult
import app.conversation.delete.EventBus
import app.conversation.delete.UiEventHandler
import app.contact.ContactUseCase
import vcard.VcfContact
import app.contacts2.RemovedStandardContactAddressResult
import app.contacts2.RemovedStandardContactInternetResult
import app.image.CallHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Hilt builds this view model with its repositories and three dispatchers. ioDispatcher runs DAO
 * reads, defaultDispatcher runs number formatting, and mainDispatcher lets suspend functions
 * called from background contexts set LiveData values.
 */
@HiltViewModel
class PersonProfileViewModel
@Inject
constructor(
    @ApplicationContext private val appContext: Context,
    private val ptShimTxContact: ContactManager,
    private val ptShimTxPhoneNumber: PhoneNumberService,
    internal val daoContact: ContactDao,
    private val daoExchangeContact: ExchangeContactDao,
    private val daoTordaTraNumber: ContentRepository,
    private val daoFile: MessageRepository,
    private val daoVoice: CallsRepository,
    private val daoConversation: ConversationService,
    internal val secureSl2Configuration: ConversationSettingsCache,
    private val presenceManager: PresenceManager,
    private val exchangeDataSourceProvider: ExchangeDataSourceProvider,
    private val contactUseCase: ContactUseCase,
    private val sL2Licenses: LicenseCache,
    private val securePolicy: SecurePolicyHolder,
    private val networkManager: NetworkMonitor,
    private val uiEventManager: EventBus,
    private val ctLog: Logger2,
    @MainDispatcher
    private val mainDispatcher: CoroutineDispatcher,
    @DefaultDispatcher
    private val defaultDispatcher: CoroutineDispatcher,
    @IoDispatcher
    internal val ioDispatcher: CoroutineDispatcher
) : ViewModel(),
    UiEventHandler {

    private val logTag = "PersonProfileViewModel"

    // Read from appContext on first use and then cached for the life of this instance, so a later
    // change to the name-order setting is not seen here; formatDisplayName compares it with
    // FIRST_LAST.
    @get:JvmName("lazyNameOrder") private val nameOrder by lazy {
        NameOrder.fromContext(appContext)
    }

    // Fetched once on first access and cached, and lazy caches a null result too. Every caller
    // treats null as having no data source and emits ExchangeSignInRequired, or leaves sl2Enabled
    // false.
    @get:JvmName("lazySl2Account") private val sl2Account by lazy {
        exchangeDataSourceProvider.getProvider()
    }

    // Written only by the coroutine in initForSL2Contact for standard contacts. It stays false
    // until that coroutine finishes and is not cleared by resetUiState or by the other init
    // methods.
    private var sl2Enabled = false
    // Set while a favorite change is in flight; onFavoriteClicked drops taps while it is true, and
    // the favorite result callbacks clear it whether or not the request succeeded.
    private var isSaving = false
    private val valritorPolicy: ValritorPolicy by lazy {
        this.securePolicy.getPolicy()
    }

    // Taken from the policy's isAllowSaveTo on the first isLicensed call, so the policy itself is
    // also fetched lazily at that moment and not re-read afterwards.
    private val licensed: Boolean by lazy {
        valritorPolicy.isAllowSaveTo
    }

    // Holds the latest load coroutine. Every init method cancels it first, so an earlier, slower
    // load cannot publish its subject over the new one. refreshDataForSL2Contact reassigns it
    // without cancelling the previous job.
    private var loadJob: Job? = null
    // Set to true by resetUiState at the start of every init; callers read it through
    // isRefreshingState.
    internal var isRefreshing = false

    // The four subject holders below are all cleared by resetUiState. Each init path then fills
    // only one of them, and the action methods test them in this same order.
    internal val currentContact = MutableLiveData<Contact2?>()
    internal val currentMember = MutableLiveData<Member?>()
    internal val currentDeviceContact = MutableLiveData<DeviceContact?>()
    internal val currentExchangeContact = MutableLiveData<MSGraphContact?>()

    // Starts with every flag false, so nothing optional is shown before an init method supplies
    // the layout for the subject type.
    private val uiFieldsState = MutableLiveData(UiFieldsInitialState())
    internal val communicationHistory = MutableLiveData<CommunicationHistory?>()
    internal val metadataList = MutableLiveData<List<Metadata>>()
    // True when a TordaTraNumber record matches the subject's phone number. The init lookups and
    // refreshDataForSL2Contact set it, a matching successful BlockEvent sets it to true, and a
    // successful unblock sets it to false.
    private val processing = MutableLiveData(false)
    // Holds the result of hasWhatsappChannelForPrimaryMessaging(contactId) for standard, device
    // and exchange subjects; resetUiState sets it to false, and secure and member loads never
    // change it.
    private val loading = MutableLiveData(false)
    internal val favorite = MutableLiveData(false)

    // Carries the id of the metadata row whose removal was last requested; the
    // Delete*MetadataHandler methods reset it to null.
    private val metadataIdLiveData = MutableLiveData<Long>()
    // True from the moment addAddress or addInternetAddress sends its request until that request's
    // callback runs, whether or not a response came back.
    internal val savingLiveData = MutableLiveData(false)
    // One-shot UI events wrapped in ConsumableEvent. Writes through value must happen on the main
    // thread, and several are set back-to-back (for example HideProgress then ContactAdded).
    // getExchangeContactData uses postValue instead because it runs on ioDispatcher.
    internal val uiEvents = MutableLiveData<ConsumableEvent<ProfileEvent>>()

    // The id passed as the first argument of the init method. It scopes every DAO, use-case and
    // request-param call. In initForSL2Contact and initForMember it is not the id of the shown
    // person; that id travels separately as a member or standard id.
    internal var contactId = -1L

    fun getCommunicationHistory(): LiveData<CommunicationHistory?> = communicationHistory

    fun getContactId() = contactId

    // These getters return the mutable holders typed as read-only LiveData or plain values, so
    // observers cannot write state directly.
    fun getCurrentDeviceContact(): LiveData<DeviceContact?> = currentDeviceContact
    fun getUiEvents(): LiveData<ConsumableEvent<ProfileEvent>> = uiEvents
    fun getCurrentExchangeContact(): LiveData<MSGraphContact?> = currentExchangeContact
    fun getSl2Account(): ContactsDataSource? = sl2Account
    fun isSl2Enabled() = sl2Enabled
    fun isSaveInProgress() = isSaving
    fun getFavoriteLiveData(): LiveData<Boolean> = favorite
    fun isRefreshingState() = isRefreshing
    fun getLoadingLiveData(): LiveData<Boolean> = loading
    fun getSavingLiveData(): LiveData<Boolean> = savingLiveData
    fun getMetadataIdLiveData(): LiveData<Long> = metadataIdLiveData
    fun getContactsListLiveData(): LiveData<List<Metadata>> = metadataList
    fun getNameOrder() = nameOrder
    fun isLicensed() = licensed
    fun getProcessingLiveData(): LiveData<Boolean> = processing

    fun getCurrentContactLiveData(): LiveData<Contact2?> = currentContact
    fun getCurrentMemberLiveData(): LiveData<Member?> = currentMember
    fun getUiFieldsStateLiveData(): LiveData<UiFieldsInitialState> = uiFieldsState

    // Removes the same listeners resetUiState registered, so the bus stops calling onUiEvent after
    // the view model is cleared.
    override fun onCleared() {
        toggleSubscriptions(false)
    }

    // Both branches use the same nine event names, so removal matches registration. resetUiState
    // calls this with true on every init, so whether repeated registration gives duplicate
    // callbacks depends on EventBus.addListeners.
    private fun toggleSubscriptions(subscribe: Boolean) {
        val events =
            arrayOf(
                "EVENT_CONTACT_PROFILE_RECEIVED",
                "EVENT_MEMBER_PRESENCE_STATUS_RECEIVED",
                "EVENT_STANDARD_CONTACT_PROFILE_RECEIVED",
                "EVENT_STANDARD_CONTACT_PROFILE_UPDATED",
                "EVENT_CONTACT_LIST_UPDATED",
                "EVENT_CONTACT_AVATAR_UPDATED",
                "EVENT_STANDARD_CONTACT_AVATAR_DELETED",
                "EVENT_STANDARD_CONTACT_AVATAR_UPDATED_FAILURE",
                "EVENT_BLOCK_PHONE_NUMBER"
            )

        if (subscribe) {
            uiEventManager.addListeners(events, this)
        } else {
            uiEventManager.removeListenersFor(events, this)
        }
    }

    // Bus callbacks may arrive on any thread, so each one is relaunched on mainDispatcher before
    // the handlers set LiveData values. Names not listed are ignored. The mapping is not
    // one-to-one by name: a contact-list update goes to onConversationEvent, an avatar update to
    // onMessageEvent, an avatar-update failure to onStringReceived, and a block-number event to
    // onContactUpdated.
    override fun onUiEvent(name: String?, data: Any?) {
        viewModelScope.launch(mainDispatcher) {
            when (name) {
                "EVENT_CONTACT_PROFILE_RECEIVED" -> onMemberInfoUpdated(data)
                "EVENT_MEMBER_PRESENCE_STATUS_RECEIVED" -> onPresenceReceived(data)
                "EVENT_STANDARD_CONTACT_PROFILE_RECEIVED" -> onProfileResponse(data)
                "EVENT_STANDARD_CONTACT_PROFILE_UPDATED" -> onStandardContactProfileUpdated(data)
                "EVENT_CONTACT_LIST_UPDATED" -> onConversationEvent(data)
                "EVENT_CONTACT_AVATAR_UPDATED" -> onMessageEvent(data)
                "EVENT_STANDARD_CONTACT_AVATAR_DELETED" -> onStandardContactAvatarChanged(data)
                "EVENT_STANDARD_CONTACT_AVATAR_UPDATED_FAILURE" -> onStringReceived(data)
                "EVENT_BLOCK_PHONE_NUMBER" -> onContactUpdated(data)
            }
        }
    }

    // Shows an address-book contact. The layout it sets is identical to the one in
    // initForExchangeContact. Block state is derived from the contact's phone number once it has
    // been converted to international form.
    fun initForDeviceContact(contactId: Long, deviceContact: DeviceContact) {
        loadJob?.cancel()
        this.contactId = contactId
        resetUiState()
        uiFieldsState.value = UiFieldsInitialState(
            showFavoriteButton = true,
            showEditButton = false,
            showSyncButton = false,
            showPresenceStatusField = false,
            showStandardContactStatus = false,
            showPresenceStatusIndicator = false,
            showCategoriesList = false,
            allowAvatarChanging = false,
            displayAvatarChangingButton = false,
            headerBackgroundSecure = false,
            showContactActionsSection = true,
            showCommunicationHistory = false,
            showCustomTonesSelection = false,
            showStandardContactProviderSection = false,
            showAddRemoveContactButton = true,
            showBlockUnblockContactButton = true,
            showProvisionedChannels = false,
            showMbnsList = false,
            showLocation = false
        )

        // The passed DeviceContact is published first so the screen has something at once; it is
        // then replaced with the fuller record read from the address book.
        loadJob = viewModelScope.launch {
            loading.value = contactUseCase.hasWhatsappChannelForPrimaryMessaging(contactId)
            currentDeviceContact.value = deviceContact
            val contactFromAddressBook = contactUseCase.getDeviceContactData(appContext, deviceContact)
            currentDeviceContact.value = contactFromAddressBook
            val phoneNumber = contactFromAddressBook.phoneNumber
            // With no usable number there is nothing to look up, so processing is forced to false
            // and the coroutine ends before any formatting.
            if (phoneNumber.isNullOrBlank()) {
                processing.value = false
                return@launch
            }
            // Formatting runs on defaultDispatcher; the international form is the key used for the
            // TordaTraNumber lookup, so a record stored under another format of the same number is
            // not found.
            val internationalPhoneNumber = withContext(defaultDispatcher) {
                PhoneNumberFormatter.toInternational(phoneNumber, contactId)
            }
            processing.value = getTordaTraNumber(
                contactId = contactId,
                number = internationalPhoneNumber
            ) != null
        }
    }

    // Completion handler for adding a device or exchange contact. It always hides progress first.
    // A null or -1 id means failure and yields ShowError. Any other id, say 42, emits ContactAdded
    // and re-inits the screen as standard contact 42 with no profile sync. addDeviceContact and
    // addExchangeContact emit an edit event after the error on failure.
    fun handleStandardContactId(standardContactId: Long?, errorMessage: String?) {
        uiEvents.value = ConsumableEvent(ProfileEvent.HideProgress)
        if (standardContactId != null && standardContactId != -1L) {
            uiEvents.value = ConsumableEvent(ProfileEvent.ContactAdded)
            initForSL2Contact(contactId, standardContactId, false, false)
            return
        }
        uiEvents.value = ConsumableEvent(ProfileEvent.ShowError(errorMessage))
    }

    // currentContactId becomes the scoping contactId, while contactId is the member id when
    // isSecure is true and the standard id otherwise. Secure contacts get the same layout as
    // initForMember; standard contacts get editing, sync, avatar changing and the provider
    // section.
    fun initForSL2Contact(
        currentContactId: Long,
        contactId: Long,
        isSecure: Boolean,
        syncContactProfile: Boolean
    ) {
        loadJob?.cancel()

        this.contactId = currentContactId
        resetUiState()

        this.uiFieldsState.value = if (isSecure) {
            UiFieldsInitialState(
                showFavoriteButton = true,
                showEditButton = false,
                showSyncButton = false,
                showPresenceStatusField = true,
                showStandardContactStatus = false,
                showPresenceStatusIndicator = true,
                showCategoriesList = false,
                allowAvatarChanging = false,
                displayAvatarChangingButton = false,
                headerBackgroundSecure = true,
                showContactActionsSection = true,
                showCommunicationHistory = true,
                showCustomTonesSelection = false,
                showStandardContactProviderSection = false,
                showAddRemoveContactButton = true,
                showBlockUnblockContactButton = false,
                showProvisionedChannels = false,
                showMbnsList = true,
                showLocation = true
            )
        } else {
            UiFieldsInitialState(
                showFavoriteButton = true,
                showEditButton = true,
                showSyncButton = true,
                showPresenceStatusField = false,
                showStandardContactStatus = true,
                showPresenceStatusIndicator = false,
                showCategoriesList = false,
                allowAvatarChanging = true,
                displayAvatarChangingButton = true,
                headerBackgroundSecure = false,
                showContactActionsSection = true,
                showCommunicationHistory = true,
                showCustomTonesSelection = false,
                showStandardContactProviderSection = true,
                showAddRemoveContactButton = false,
                showBlockUnblockContactButton = true,
                showProvisionedChannels = false,
                showMbnsList = false,
                showLocation = false
            )
        }

        // Both steps below apply only to standard contacts. The licence check is launched outside
        // loadJob, so a later init does not cancel it.
        if (!isSecure) {
            // SL2 is enabled only with an active account and an SL2 O365 license
            viewModelScope.launch {
                val account = getSl2Account()
                // An unauthorised or missing account disables the feature without checking
                // licences; otherwise the SL2O365 licence for currentContactId decides.
                if ((account == null) || !account.isAuthorized()) {
                    sl2Enabled = false
                } else {
                    sl2Enabled = sL2Licenses.hasActiveLicense(currentContactId, CallFeature.CallFeatureType.SL2O365)
                }
            }
            // Asks the shim to refresh the standard profile. If a ProfileResponse for this
            // standard id later arrives on EVENT_STANDARD_CONTACT_PROFILE_RECEIVED,
            // onProfileResponse reloads the screen.
            if (syncContactProfile) {
                ptShimTxContact.refreshContactProfile(
                    GetStandardContactProfileParam(currentContactId).also { param ->
                        param.standardContactId = contactId
                    }
                )
            }
        }

        // refreshContact is true only here, so only the first load of an init reports
        // ContactNotFound when the record is missing.
        refreshDataForSL2Contact(
            contactId = contactId,
            isSecure = isSecure,
            refreshContact = true
        )
    }

    // Runs only while a standard contact is shown. It reloads the avatar only when the event's
    // scoping contactId and standard id both match, which keeps events for other accounts or
    // contacts from triggering a reload.
    fun onStandardContactAvatarChanged(data: Any?) {
        val contact = currentContact.value
        if (contact != null && !contact.isSecure()) {
            val event = data as? StandardContactAvatarEvent
            if (event != null && event.contactId == contactId && event.standardId == contact.getStandardId()) {
                uiEvents.value = ConsumableEvent(
                    ProfileEvent.ReloadAvatar(contact.getStandardId(), false)
                )
            }
        }
    }

    // A null field means not loaded yet; getSl2ContactCommunicationHistory fills all three from
    // the file, call and conversation DAOs.
    data class CommunicationHistory(
        val attachedFilesCount: Int? = null,
        val lastCallTime: Long? = null,
        val lastMessageTime: Long? = null
    )

    // Nineteen visibility and behaviour flags for the profile screen, all false by default. Every
    // init method passes all of them explicitly, so adding a flag means deciding its value in each
    // of the five layouts.
    data class UiFieldsInitialState(
        val showFavoriteButton: Boolean = false,
        val showEditButton: Boolean = false,
        val showSyncButton: Boolean = false,
        val showPresenceStatusField: Boolean = false,
        val showStandardContactStatus: Boolean = false,
        val showPresenceStatusIndicator: Boolean = false,
        val showCategoriesList: Boolean = false,
        val allowAvatarChanging: Boolean = false,
        val displayAvatarChangingButton: Boolean = false,
        val headerBackgroundSecure: Boolean = false,
        val showContactActionsSection: Boolean = false,
        val showCommunicationHistory: Boolean = false,
        val showCustomTonesSelection: Boolean = false,
        val showStandardContactProviderSection: Boolean = false,
        val showAddRemoveContactButton: Boolean = false,
        val showBlockUnblockContactButton: Boolean = false,
        val showProvisionedChannels: Boolean = false,
        val showMbnsList: Boolean = false,
        val showLocation: Boolean = false
    )

    // Shows a member who may not be in the contact list. The layout is identical to the secure
    // branch of initForSL2Contact.
    fun initForMember(currentMemberId: Long, member: Member) {
        loadJob?.cancel()

        this.contactId = currentMemberId
        resetUiState()

        this.uiFieldsState.value = UiFieldsInitialState(
            showFavoriteButton = true,
            showEditButton = false,
            showSyncButton = false,
            showPresenceStatusField = true,
            showStandardContactStatus = false,
            showPresenceStatusIndicator = true,
            showCategoriesList = false,
            allowAvatarChanging = false,
            displayAvatarChangingButton = false,
            headerBackgroundSecure = true,
            showContactActionsSection = true,
            showCommunicationHistory = true,
            showCustomTonesSelection = false,
            showStandardContactProviderSection = false,
            showAddRemoveContactButton = true,
            showBlockUnblockContactButton = false,
            showProvisionedChannels = false,
            showMbnsList = true,
            showLocation = true
        )

        loadJob = viewModelScope.launch {
            // isInContacts is computed on ioDispatcher and written into the Member before it is
            // published, because onAddRemoveContactRequested uses it to choose between removing
            // and adding.
            member.isInContacts = withContext(ioDispatcher) { daoContact.isSecureContactVisibleInContactsList(member.memberId, currentMemberId) }
            currentMember.value = member
            communicationHistory.value = getSl2ContactCommunicationHistory(member.memberId, true)
            metadataList.value = contactUseCase.getSL2ContactMetadata(member.memberId, true)
            // Asks for the member's presence, scoped by the current contactId.
            presenceManager.requestPresence(
                PresenceManager.Source.MEMBER_PROFILE,
                currentMemberId,
                member.memberId
            )
        }
    }

    // Shows the event payload as an error only while a standard contact is displayed; a payload
    // that is not a String gives ShowError(null).
    fun onStringReceived(data: Any?) {
        val contact = currentContact.value
        if (contact != null && !contact.isSecure()) {
            uiEvents.value = ConsumableEvent(ProfileEvent.ShowError(data as? String))
        }
    }

    // Reads the consent setting for the scoping contactId on ioDispatcher;
    // refreshDataForSL2Contact calls it before publishing a standard contact.
    suspend fun isConsentEnabled(): Boolean = withContext(ioDispatcher) {
        secureSl2Configuration.isConsentEnabled(contactId)
    }

    // Only a standard contact with a matching standard id is reloaded. refreshContact is left
    // false, so a record that has disappeared leaves currentContact null without a ContactNotFound
    // event.
    internal fun onProfileResponse(data: Any?) {
        val contact = currentContact.value
        if (contact != null && !contact.isSecure()) {
            val response = data as? ProfileResponse
            if (response != null && response.standardContactId == contact.getStandardId()) {
                refreshDataForSL2Contact(contact.getStandardId(), false)
            }
        }
    }

    // Callers such as profileToVCard may run this on a background dispatcher, so the progress
    // events are switched to mainDispatcher around the conversion, one before and one after.
    suspend fun memberProfileToVCard(
        member: Member,
        includeAvatar: Boolean
    ): VcfContact? {
        withContext(mainDispatcher) {
            uiEvents.value = ConsumableEvent(ProfileEvent.ShowPreparingContactProgress)
        }
        val vcfContact = contactUseCase.memberProfileToVCard(member, includeAvatar)
        withContext(mainDispatcher) {
            uiEvents.value = ConsumableEvent(ProfileEvent.HideProgress)
        }
        return vcfContact
    }

    // Same reload rule as onProfileResponse, but the standard id is read from the event's profile.
    internal fun onStandardContactProfileUpdated(data: Any?) {
        val contact = currentContact.value
        if (contact != null && !contact.isSecure()) {
            val event = data as? StandardContactProfileEvent
            if (event != null && event.profile.standardId == contact.getStandardId()) {
                refreshDataForSL2Contact(contact.getStandardId(), false)
            }
        }
    }

    // Checks run in this order: a standard contact with a number, network (isOffline emits
    // NoNetwork itself), then contacts permission. The lint suppression covers the address-book
    // read that runs only after the permission check.
    @SuppressLint("MissingPermission")
    fun onSyncStandardContactWithDeviceContacts() {
        val contact = currentContact.value ?: return
        if (contact.isSecure()) return
        val phoneNumber = contact.phoneNumber
        if (phoneNumber.isNullOrBlank() || isOffline()) return

        if (!PermissionsManager.hasContactsPermissions(appContext)) {
            uiEvents.value = ConsumableEvent(ProfileEvent.ReadContactsPermissionRequired)
            return
        }

        viewModelScope.launch {
            val deviceContact = withContext(ioDispatcher) {
                // Only the first address-book match for the number is used; the number is passed
                // as stored on the contact, without international formatting.
                contactUseCase.deviceContactsManager.findContactsByPhoneNumber(appContext, phoneNumber).firstOrNull()
            }
            ctLog.logDebug(logTag, "found device contact id=${deviceContact?.id}, contactRawId=${deviceContact?.contactRawId}")
            if (deviceContact != null) {
                // Adds the match as a standard contact, not as a favorite. SyncingContact is shown
                // while it runs, and only a null or -1 result id produces an error event.
                contactUseCase.addDeviceContactAsStandardContact(
                    viewModelScope,
                    contactId,
                    deviceContact,
                    false,
                    false,
                    {
                        uiEvents.value = ConsumableEvent(ProfileEvent.SyncingContact)
                    },
                    { addedId, message ->
                        if (addedId == null || addedId == -1L) {
                            uiEvents.value = ConsumableEvent(ProfileEvent.ShowError(message))
                        }
                    }
                )
            } else {
                uiEvents.value = ConsumableEvent(ProfileEvent.PhoneNumberNotFoundInPhoneContacts)
            }
        }
    }

    // Emits NoNetwork as a side effect, so callers can simply return on true; it sets
    // uiEvents.value and therefore needs the main thread.
    fun isOffline(): Boolean {
        val offline = networkManager.isDisconnected()
        if (offline) {
            uiEvents.value = ConsumableEvent(ProfileEvent.NoNetwork)
        }
        return offline
    }

    // Checks run in this order: a standard contact with a number, a data source (else
    // ExchangeSignInRequired), then sync enabled (else ContactsServiceUnavailable).
    fun onSyncStandardContactWithO365Contacts() {
        val contact = currentContact.value ?: return
        if (contact.isSecure()) return
        val phoneNumber = contact.phoneNumber
        if (phoneNumber.isNullOrBlank()) {
            return
        }
        val source = getSl2Account()
        if (source == null) {
            uiEvents.value = ConsumableEvent(ProfileEvent.ExchangeSignInRequired)
            return
        }
        if (!source.isSyncEnabled()) {
            uiEvents.value = ConsumableEvent(ProfileEvent.ContactsServiceUnavailable)
            return
        }
        viewModelScope.launch {
            // Falls back to the stored number when the formatter returns null, so the cloud lookup
            // always gets a non-null query.
            val internationalPhone = withContext(ioDispatcher) {
                PhoneNumberFormatter.toInternational(contact.phoneNumber, contactId) ?: phoneNumber
            }

            // The data source returns a pair of result and error; only the first contact of the
            // result is kept, along with the error.
            val (exchangeContact, error) = withContext(ioDispatcher) {
                source.getContactByPhoneNumber(internationalPhone).let { Pair(it.first?.contacts?.firstOrNull(), it.second) }
            }

            if (exchangeContact != null) {
                // The matched cloud contact is given the local contact's phone type (Phone when it
                // has none) and the international number before it is added, so the new standard
                // contact keeps that number.
                val phoneType = contact.getPhoneType() ?: MetadataType.PhoneType.Phone
                exchangeContact.setPhone(phoneType, internationalPhone)
                contactUseCase.addExchangeContactAsStandardContact(
                    viewModelScope,
                    contactId,
                    exchangeContact,
                    false,
                    false,
                    {
                        uiEvents.value = ConsumableEvent(ProfileEvent.SyncingContact)
                    },
                    { id, errorMessage ->
                        if (id == null || id == -1L) {
                            uiEvents.value = ConsumableEvent(ProfileEvent.ShowError(errorMessage))
                        }
                    }
                )
            } else if (error != null) {
                uiEvents.value = ConsumableEvent(ProfileEvent.ShowError(error.localizedMessage))
            } else {
                uiEvents.value = ConsumableEvent(ProfileEvent.PhoneNumberNotFoundInCloudContacts)
            }
        }
    }

    // The offline check runs before the contact check, so NoNetwork can be shown even when nothing
    // would be saved. Only standard contacts can receive addresses.
    fun addAddress(value: String, addressType: MetadataType.AddressSubType) {
        if (isOffline()) return

        val contact = currentContact.value ?: return
        if (contact.isSecure()) return

        val standardId = contact.getStandardId()

        savingLiveData.value = true

        val param = AddStandardContactAddressParam(contactId).also {
            it.contactAddress = ContactAddress.createForStandardContact(standardId, value, addressType)
        }
        // The callback is relaunched on viewModelScope, whose main dispatcher makes the LiveData
        // writes legal. The saving flag is cleared in every case, but metadata is reloaded only
        // when a response arrived.
        ptShimTxContact.addContactAddress(param) { _, response ->
            viewModelScope.launch {
                savingLiveData.value = false
                if (response != null) {
                    refreshMetadataForSL2Contact()
                }
            }
        }
    }

    // The request uses contactId both as its scope and as targetMemberId. Three outcomes: success
    // clears processing and emits PhoneNumberUnblocked, NO_INTERNET_CONNECTION before sending
    // emits NoNetwork, and anything else shows the response's error message or null.
    fun unblockPhoneNumber(tordaTraNumberId: Long) {
        val param = UnblockPhoneNumberParam(contactId).also {
            it.targetMemberId = contactId
            it.tordaTraNumberId = tordaTraNumberId
        }

        ptShimTxPhoneNumber.unblockPhoneNumberWithCallback(param) { preExecRes, response ->
            if (response != null && response.success) {
                processing.value = false
                uiEvents.value = ConsumableEvent(ProfileEvent.PhoneNumberUnblocked)
            } else if (preExecRes == PreExecResult.NO_INTERNET_CONNECTION) {
                uiEvents.value = ConsumableEvent(ProfileEvent.NoNetwork)
            } else {
                uiEvents.value = ConsumableEvent(ProfileEvent.ShowError(response?.errorMessage))
            }
        }
    }

    // Same flow as addAddress, with an email-style internet entry instead of a postal address.
    fun addInternetAddress(value: String, internetType: MetadataType.InternetSubType) {
        if (isOffline()) return

        val contact = currentContact.value ?: return
        if (contact.isSecure()) return

        val standardId = contact.getStandardId()

        savingLiveData.value = true
        val param = AddStandardContactInternetParam(contactId).also {
            it.contactInternet = ContactInternet.createForStandardContact(standardId, value, internetType)
        }
        ptShimTxContact.addContactInternet(param) { _, response ->
            viewModelScope.launch {
                savingLiveData.value = false
                if (response != null) {
                    refreshMetadataForSL2Contact()
                }
            }
        }
    }

    fun onRingtoneSelected(ringtone: Int) {
    }

    // A shown contact is removed: by member id when secure, as a whole Contact2 when standard. A
    // member is removed when isInContacts, otherwise added; on success the screen re-inits as that
    // secure contact. Device and exchange subjects are added as non-favorite standard contacts.
    fun onAddRemoveContactRequested() {
        val contact = currentContact.value
        val member = currentMember.value
        val deviceContact = currentDeviceContact.value
        val exchangeContact = currentExchangeContact.value
        when {
            contact != null -> {
                if (contact.isSecure()) {
                    contactUseCase.removeSecureContact(
                        viewModelScope,
                        contactId,
                        contact.getMemberId(),
                        {
                            uiEvents.value = ConsumableEvent(ProfileEvent.ShowRemovingContactProgress)
                        },
                        { success, errorMessage -> onRemoveContactResult(success, errorMessage) }
                    )
                } else {
                    contactUseCase.removeStandardContact(
                        viewModelScope,
                        contactId,
                        contact,
                        {
                            uiEvents.value = ConsumableEvent(ProfileEvent.ShowRemovingContactProgress)
                        },
                        { success, errorMessage -> onRemoveContactResult(success, errorMessage) }
                    )
                }
            }
            member != null -> {
                if (member.isInContacts) {
                    contactUseCase.removeSecureContact(
                        viewModelScope,
                        contactId,
                        member.memberId,
                        {
                            uiEvents.value = ConsumableEvent(ProfileEvent.ShowRemovingContactProgress)
                        },
                        { success, errorMessage -> onRemoveContactResult(success, errorMessage) }
                    )
                } else {
                    contactUseCase.addSL2Member(
                        viewModelScope,
                        contactId,
                        member,
                        false,
                        {
                            uiEvents.value = ConsumableEvent(ProfileEvent.ShowAddingContactProgress)
                        },
                        { success, errorMessage ->
                            uiEvents.value = ConsumableEvent(ProfileEvent.HideProgress)
                            if (success) {
                                uiEvents.value = ConsumableEvent(ProfileEvent.ContactAdded)
                                initForSL2Contact(contactId, member.memberId, true, false)
                            } else {
                                uiEvents.value = ConsumableEvent(ProfileEvent.ShowError(errorMessage))
                            }
                        }
                    )
                }
            }
            deviceContact != null -> {
                addDeviceContact(deviceContact = deviceContact, markAsFavorite = false)
            }
            exchangeContact != null -> {
                addExchangeContact(exchangeContact = exchangeContact, markAsFavorite = false)
            }
        }
    }

    // Returns the vCard, whether the subject is secure, and a list item for it, testing subjects
    // in the usual order. Secure contacts are keyed by member id and standard contacts by standard
    // id. With no subject it returns (null, false, null), which the callers report as
    // VCardGenerationError.
    suspend fun profileToVCard(
        includeAvatar: Boolean
    ): Triple<VcfContact?, Boolean, ContactListItem?> {
        val sl2Contact = currentContact.value
        val sl2Member = currentMember.value
        val deviceContact = currentDeviceContact.value
        val exchangeContact = currentExchangeContact.value
        if (sl2Contact != null) {
            val vcfContact = sl2ProfileToVCard(
                contactId = if (sl2Contact.isSecure()) sl2Contact.getMemberId() else sl2Contact.getStandardId(),
                isSecure = sl2Contact.isSecure(),
                includeAvatar = includeAvatar
            )
            return Triple(
                vcfContact,
                sl2Contact.isSecure(),
                ContactListItem.SL2Contact(
                    if (sl2Contact.isSecure()) sl2Contact.getMemberId() else sl2Contact.getStandardId(),
                    sl2Contact.isSecure()
                )
            )
        }
        if (sl2Member != null) {
            val vcfContact = memberProfileToVCard(sl2Member, includeAvatar)
            return Triple(
                vcfContact,
                true,
                ContactListItem.SL2Contact(sl2Member.memberId, true, member = sl2Member)
            )
        }
        if (deviceContact != null) {
            return Triple(
                contactUseCase.deviceContactToVCard(deviceContact, includeAvatar),
                false,
                ContactListItem.PhoneContact(deviceContact)
            )
        }
        if (exchangeContact != null) {
            return Triple(
                contactUseCase.exchangeContactToVCard(exchangeContact, includeAvatar),
                false,
                ContactListItem.ExchangeContact(exchangeContact, "", MetadataType.PhoneType.Phone, "")
            )
        }
        return Triple(first = null, second = false, third = null)
    }

    // markAsFavorite is true when reached through onFavoriteClicked and false through
    // onAddRemoveContactRequested.
    fun addDeviceContact(deviceContact: DeviceContact, markAsFavorite: Boolean) {
        contactUseCase.addDeviceContactAsStandardContact(
            viewModelScope,
            contactId,
            deviceContact,
            false,
            markAsFavorite,
            {
                uiEvents.value = ConsumableEvent(ProfileEvent.ShowAddingContactProgress)
            },
            { standardContactId, errorMessage ->
                handleStandardContactId(standardContactId, errorMessage)
                // After handleStandardContactId has shown the error, the device contact's fields
                // are copied into a new Contact2, and its phone number and type into a
                // ContactDetail. EditNewContact then opens the editor so the contact can be
                // created by hand; a missing number becomes an empty title.
                if (standardContactId == null || standardContactId == -1L) {
                    // offer to create the contact manually from the device contact data
                    val contact = Contact2()
                    contact.firstName = deviceContact.firstName
                    contact.lastName = deviceContact.lastName
                    contact.middleName = deviceContact.middleName
                    contact.company = deviceContact.company
                    contact.email = deviceContact.email
                    contact.notes = deviceContact.notes
                    val detail = ContactDetail()
                    detail.title = deviceContact.phoneNumber ?: ""
                    detail.detail = deviceContact.phoneNumberType.toString()
                    uiEvents.value = ConsumableEvent(ProfileEvent.EditNewContact(contact, detail))
                }
            }
        )
    }

    fun refreshDataForSL2Contact(
        contactId: Long,
        isSecure: Boolean,
        refreshContact: Boolean = false
    ) {
        loadJob = viewModelScope.launch {
            val contact = getSl2Contact(contactId = contactId, isSecure = isSecure)
            // For standard contacts, consent data is dropped from the loaded object when consent
            // is disabled for the scoping id, before it is published.
            if (!isSecure && contact?.getConsent() != null) {
                if (!isConsentEnabled()) {
                    contact.setConsent(null)
                }
            }
            currentContact.value = contact
            // currentContact has already been set to null at this point; refreshContact only
            // decides whether ContactNotFound is emitted as well.
            if (contact == null) {
                if (refreshContact) {
                    uiEvents.value = ConsumableEvent(ProfileEvent.ContactNotFound(isSecure))
                }
                return@launch
            }
            communicationHistory.value = getSl2ContactCommunicationHistory(
                contactId = contactId,
                isSecure = isSecure
            )
            favorite.value = contact.isFavorite()
            // Secure contacts get metadata and a presence request and return early, so loading and
            // processing keep their current values for them.
            if (isSecure) {
                metadataList.value = contactUseCase.getSL2ContactMetadata(contactId, true)
                presenceManager.requestPresence(
                    PresenceManager.Source.MEMBER_PROFILE,
                    this@PersonProfileViewModel.contactId,
                    contactId
                )
                return@launch
            }
            loading.value = contactUseCase.hasWhatsappChannelForPrimaryMessaging(this@PersonProfileViewModel.contactId)
            metadataList.value = contactUseCase.getSL2ContactMetadata(contactId, false, contact.phoneNumber)
            // Block state for standard contacts is found by the pair of scoping id and standard
            // id, not by phone number.
            processing.value = getTordaTraNumberId(this@PersonProfileViewModel.contactId, contactId) != null
        }
    }

    // Reads currentContact when the coroutine runs, so it reloads whichever contact is shown at
    // that moment and does nothing when none is shown. Standard contacts pass their phone number
    // along to the metadata query.
    fun refreshMetadataForSL2Contact() {
        viewModelScope.launch {
            val sl2Contact = currentContact.value ?: return@launch
            if (sl2Contact.isSecure()) {
                metadataList.value = contactUseCase.getSL2ContactMetadata(sl2Contact.getMemberId(), true)
            } else {
                metadataList.value = contactUseCase.getSL2ContactMetadata(
                    sl2Contact.getStandardId(),
                    false,
                    sl2Contact.phoneNumber
                )
            }
        }
    }

    // Same flow as addDeviceContact. On failure it emits EditNewExchangeContact with the first
    // phone entry, or an empty number and the Mobile type when the contact has none.
    fun addExchangeContact(exchangeContact: MSGraphContact, markAsFavorite: Boolean) {
        contactUseCase.addExchangeContactAsStandardContact(
            viewModelScope,
            contactId,
            exchangeContact,
            false,
            markAsFavorite,
            {
                uiEvents.value = ConsumableEvent(ProfileEvent.ShowAddingContactProgress)
            },
            { standardContactId, errorMessage ->
                handleStandardContactId(standardContactId, errorMessage)
                if (standardContactId == null || standardContactId == -1L) {
                    val phoneEntry = getPhoneEntries(exchangeContact).firstOrNull()
                    val phoneType = phoneEntry?.first
                    val phoneNumber = phoneEntry?.second
                    uiEvents.value = ConsumableEvent(
                        ProfileEvent.EditNewExchangeContact(
                            exchangeContact,
                            phoneNumber ?: "",
                            phoneType ?: MetadataType.PhoneType.Mobile
                        )
                    )
                }
            }
        )
    }

    // Lets callers mark a save in progress, which blocks onFavoriteClicked until it is cleared.
    fun setSaving(value: Boolean) {
        this.isSaving = value
    }

    // A null vCard also emits DataLoadError on the main dispatcher, so onQRCodeProfile and
    // onShareProfile show it alongside their own VCardGenerationError.
    suspend fun sl2ProfileToVCard(
        contactId: Long,
        isSecure: Boolean,
        includeAvatar: Boolean
    ): VcfContact? {
        val vcfContact = contactUseCase.sl2ProfileToVCard(contactId, isSecure, includeAvatar)
        if (vcfContact == null) {
            withContext(mainDispatcher) {
                uiEvents.value = ConsumableEvent(ProfileEvent.DataLoadError)
            }
        }
        return vcfContact
    }

    // Optimistic toggle: the same Contact2 object is flipped and reassigned to notify observers
    // before the request. For example, with isFavorite() false it is set true at once; if the
    // request then fails it is set back to false and the error is shown. isSaving is cleared in
    // either case.
    fun toggleSl2Favorite(sl2Contact: Contact2) {
        isSaving = true

        val isFavorite = !sl2Contact.isFavorite()
        currentContact.value = sl2Contact.apply {
            setFavorite(isFavorite)
        }
        favorite.value = isFavorite
        contactUseCase.setFavoriteStatus(
            viewModelScope,
            contactId,
            if (sl2Contact.isSecure()) sl2Contact.getMemberId() else sl2Contact.getStandardId(),
            sl2Contact.isSecure(),
            isFavorite
        ) { success, errorMessage ->
            isSaving = false
            if (!success) {
                val contact = currentContact.value
                if (contact != null) {
                    contact.setFavorite(!isFavorite)
                    currentContact.value = contact
                }
                favorite.value = !isFavorite
                uiEvents.value = ConsumableEvent(ProfileEvent.ShowError(errorMessage))
            }
        }
    }

    // Handles block results. It returns early unless the event's number equals, as plain strings,
    // the shown standard contact's number, the device contact's number, or any exchange phone
    // entry; a secure contact never matches. Only a successful request aimed at the scoping
    // contactId sets processing and emits PhoneNumberBlocked.
    fun onContactUpdated(data: Any?) {
        val event = data as? BlockEvent ?: return
        val phoneNumber = event.request.phoneNumber ?: return
        val contact = currentContact.value
        val deviceContact = currentDeviceContact.value
        val exchangeContact = currentExchangeContact.value
        if ((contact == null || contact.isSecure() || contact.phoneNumber != phoneNumber) &&
            (deviceContact == null || deviceContact.phoneNumber != phoneNumber) &&
            (exchangeContact == null || getPhoneEntries(exchangeContact).none { pair -> pair.second == phoneNumber })
        ) {
            return
        }
        if (event.success && event.request.targetMemberId == contactId) {
            processing.value = true
            uiEvents.value = ConsumableEvent(ProfileEvent.PhoneNumberBlocked)
        }
    }

    // A member already visible in contacts has its stored favorite flag inverted. A member not in
    // contacts is added with the favorite flag set, so the new value is always true. The favorite
    // LiveData is updated before the request, and onFavoriteResult reverts it on failure.
    fun changeSL2MemberFavoriteStatus(member: Member) {
        viewModelScope.launch {
            isSaving = true

            val isSecureMemberVisibleInContacts = withContext(ioDispatcher) {
                daoContact.isSecureContactVisibleInContactsList(member.memberId, contactId)
            }

            val isFavorite = if (isSecureMemberVisibleInContacts) {
                withContext(ioDispatcher) {
                    !daoContact.isFavorite(contactId, member.memberId, true)
                }
            } else {
                true
            }

            favorite.value = isFavorite

            val onFavoriteResult: (Boolean, String?) -> Unit = { success, errorMessage ->
                isSaving = false
                if (!success) {
                    favorite.value = !isFavorite
                    uiEvents.value = ConsumableEvent(ProfileEvent.ShowError(errorMessage))
                }
            }

            if (isSecureMemberVisibleInContacts) {
                contactUseCase.setFavoriteStatus(
                    viewModelScope,
                    contactId,
                    member.memberId,
                    true,
                    isFavorite,
                    onFavoriteResult
                )
            } else {
                contactUseCase.addSL2Member(
                    viewModelScope,
                    contactId,
                    member,
                    true,
                    {
                        uiEvents.value = ConsumableEvent(ProfileEvent.ShowAddingContactProgress)
                    },
                    { success, errorMessage ->
                        onFavoriteResult(success, errorMessage)
                        uiEvents.value = ConsumableEvent(ProfileEvent.HideProgress)
                    }
                )
            }
        }
    }

    // For a shown standard contact, the stored number is looked up unformatted: a record leads to
    // ConfirmUnblockPhoneNumber, otherwise to ShowBlockPhoneNumberDialog.
    fun onBlockUnblockPhoneNumberRequested() {
        val contact = currentContact.value
        if (contact != null && !contact.isSecure()) {
            viewModelScope.launch {
                val tordaTraNumber = withContext(ioDispatcher) {
                    daoTordaTraNumber.findRecordByName(contactId, contact.phoneNumber)
                }
                if (tordaTraNumber != null) {
                    uiEvents.value = ConsumableEvent(
                        ProfileEvent.ConfirmUnblockPhoneNumber(tordaTraNumber.id, tordaTraNumber.phoneNumber)
                    )
                } else {
                    uiEvents.value = ConsumableEvent(
                        ProfileEvent.ShowBlockPhoneNumberDialog(contactId, contact.phoneNumber)
                    )
                }
            }
            return
        }
        // Other subjects use the device contact's number, or else the first exchange phone entry,
        // converted to international form before lookup; a secure contact or a member has neither,
        // so nothing is emitted.
        val phoneNumber = currentDeviceContact.value?.phoneNumber ?: currentExchangeContact.value?.let {
            getPhoneEntries(it).firstOrNull()?.second
        }
        if (!phoneNumber.isNullOrBlank()) {
            viewModelScope.launch {
                val internationalPhoneNumber = withContext(ioDispatcher) {
                    PhoneNumberFormatter.toInternational(phoneNumber, contactId)
                }
                val blockedNumber = getTordaTraNumber(
                    contactId = contactId,
                    number = internationalPhoneNumber
                )
                if (blockedNumber != null) {
                    uiEvents.value = ConsumableEvent(
                        ProfileEvent.ConfirmUnblockPhoneNumber(blockedNumber.id, blockedNumber.phoneNumber)
                    )
                } else {
                    uiEvents.value = ConsumableEvent(
                        ProfileEvent.ShowBlockPhoneNumberDialog(contactId, internationalPhoneNumber)
                    )
                }
            }
        }
    }

    // Starts a call to the shown subject. selectedMbn is passed only for a contact or a member.
    // The contact path shows no preparing progress, while member, device and exchange paths do,
    // and every path ends in onVoiceCallResult, which hides progress.
    fun onMbnSelected(selectedMbn: String? = null) {
        val contact = currentContact.value
        val member = currentMember.value
        val deviceContact = currentDeviceContact.value
        val exchangeContact = currentExchangeContact.value
        when {
            contact != null -> {
                contactUseCase.callContact(viewModelScope, contactId, selectedMbn, contact) { callResult ->
                    onVoiceCallResult(callResult)
                }
            }
            member != null -> {
                contactUseCase.callSL2Member(
                    viewModelScope,
                    contactId,
                    selectedMbn,
                    member,
                    {
                        uiEvents.value = ConsumableEvent(ProfileEvent.ShowPreparingContactProgress)
                    },
                    { callResult -> onVoiceCallResult(callResult) }
                )
            }
            deviceContact != null -> {
                contactUseCase.callDeviceContact(
                    viewModelScope,
                    contactId,
                    deviceContact,
                    {
                        uiEvents.value = ConsumableEvent(ProfileEvent.ShowPreparingContactProgress)
                    },
                    { callResult -> onVoiceCallResult(callResult) }
                )
            }
            exchangeContact != null -> {
                contactUseCase.callExchangeContact(
                    viewModelScope,
                    contactId,
                    exchangeContact,
                    {
                        uiEvents.value = ConsumableEvent(ProfileEvent.ShowPreparingContactProgress)
                    },
                    { callResult -> onVoiceCallResult(callResult) }
                )
            }
        }
    }

    // A non-null middle name picks the three-part join. FIRST_LAST uses joinThreeWords or
    // joinWords, and any other order uses joinWithComma or joinWithOrder with true. A null join
    // result becomes an empty string.
    fun formatDisplayName(fn: String?, ln: String?, mn: String?): String {
        val displayName = if (nameOrder == NameOrder.FIRST_LAST) {
            if (mn != null) {
                ContactInfo.joinThreeWords(fn, ln, mn)
            } else {
                ContactInfo.joinWords(fn, ln)
            }
        } else {
            if (mn != null) {
                ContactInfo.joinWithComma(fn, ln, mn)
            } else {
                ContactInfo.joinWithOrder(fn, ln, true)
            }
        }
        return displayName ?: ""
    }

    // Finds a TordaTraNumber record by scoping id and number on ioDispatcher; a null number is
    // handed to the DAO as is.
    suspend fun getTordaTraNumber(
        contactId: Long,
        number: String?
    ): TordaTraNumber? = withContext(ioDispatcher) {
        daoTordaTraNumber.findRecordByName(contactId, number)
    }

    // Looks up only the record id, keyed by the scoping id and the member or standard id rather
    // than by a number.
    suspend fun getTordaTraNumberId(contactId: Long, secureMemberId: Long): Long? =
        withContext(ioDispatcher) {
            daoTordaTraNumber.findIdByPair(contactId, secureMemberId)
        }

    // Runs entirely on ioDispatcher and reports through postValue. It returns the freshly loaded
    // contact, or null, together with metadata that is always built, from the loaded contact or
    // else from the one passed in.
    suspend fun getExchangeContactData(
        contact: MSGraphContact
    ): Pair<MSGraphContact?, List<Metadata>> = withContext(ioDispatcher) {
        val exchDataSource = getSl2Account()
        if (exchDataSource == null) {
            uiEvents.postValue(ConsumableEvent(ProfileEvent.ExchangeSignInRequired))
            return@withContext Pair(null, emptyList())
        }
        if (!exchDataSource.isSyncEnabled()) {
            uiEvents.postValue(ConsumableEvent(ProfileEvent.ContactsServiceUnavailable))
            return@withContext Pair(null, emptyList())
        }
        var loadedContact: MSGraphContact? = null
        // A contact that already carries all its data is used as loaded without a network call.
        if (contact.includeAllContactData) {
            loadedContact = contact
        } else {
            val uid = contact.uid
            val relatedPhoneNumber = getPhoneEntries(contact).firstOrNull()
            // A full fetch needs both a uid and at least one phone entry; without them
            // ContactNotFound(false) is posted and the metadata comes from the partial contact.
            if (uid == null || relatedPhoneNumber == null) {
                uiEvents.postValue(ConsumableEvent(ProfileEvent.ContactNotFound(false)))
            } else {
                val phoneType = relatedPhoneNumber.first
                val phoneNumber = relatedPhoneNumber.second
                val result: Pair<MSGraphContact?, MSGraphException?> = try {
                    Pair(
                        withContext(ioDispatcher) {
                            // An error returned in the pair is rethrown and caught below, so
                            // returned and thrown MSGraphException failures both end up as the
                            // same error pair.
                            exchDataSource.getContactData(uid, null).let { it.second?.let { error -> throw error } ?: it.first }
                        },
                        null
                    )
                } catch (e: MSGraphException) {
                    Pair(null, e)
                }
                val foundContact = result.first
                val error = result.second
                if (foundContact != null) {
                    loadedContact = foundContact
                    // The fetched record is given the phone type and number from the partial
                    // contact, so the number the profile was opened with is kept.
                    foundContact.setPhone(phoneType, phoneNumber)
                } else if (error != null) {
                    uiEvents.postValue(ConsumableEvent(ProfileEvent.ShowError(error.localizedMessage)))
                }
            }
        }

        val source = loadedContact ?: contact
        // Each email pair becomes an Internet item with the HomeEmail subtype, the pair's first
        // part as alternateValue and the second as value. For example, two emails and a home
        // address give three items: two HomeEmail entries, then one Resident address.
        val metadata = source.emailAddresses.map { email ->
            val item = Metadata()
            item.type = MetadataType.Internet.ordinal
            item.subType = MetadataType.InternetSubType.HomeEmail.ordinal
            item.alternateValue = email.first
            item.value = email.second
            item
        }.toMutableList()
        val businessAddress = source.businessAddress
        if (!businessAddress.isNullOrBlank()) {
            val item = Metadata()
            item.type = MetadataType.Address.ordinal
            item.subType = MetadataType.AddressSubType.Business.ordinal
            item.value = businessAddress
            metadata.add(item)
        }
        val homeAddress = source.homeAddress
        if (!homeAddress.isNullOrBlank()) {
            val item = Metadata()
            item.type = MetadataType.Address.ordinal
            item.subType = MetadataType.AddressSubType.Resident.ordinal
            item.value = homeAddress
            metadata.add(item)
        }
        // The other address is stored with the Resident subtype, the same as the home address, so
        // the two cannot be told apart by subtype.
        val otherAddress = source.otherAddress
        if (!otherAddress.isNullOrBlank()) {
            val item = Metadata()
            item.type = MetadataType.Address.ordinal
            item.subType = MetadataType.AddressSubType.Resident.ordinal
            item.value = otherAddress
            metadata.add(item)
        }
        Pair(loadedContact, metadata)
    }

    // Any result other than VOICE_SUCCESS emits an error first: ShowError(null) when the result is
    // null, VoiceCallFailed otherwise. HideProgress is emitted in every case.
    fun onVoiceCallResult(callResult: VoiceManager.VoiceResult?) {
        if (VoiceManager.VoiceResult.VOICE_SUCCESS != callResult) {
            uiEvents.value = ConsumableEvent(
                if (callResult == null) {
                    ProfileEvent.ShowError(null)
                } else {
                    ProfileEvent.VoiceCallFailed(callResult)
                }
            )
        }

        uiEvents.value = ConsumableEvent(ProfileEvent.HideProgress)
    }

    // Reloads the avatar when the event's secure flag and id match the shown contact, using the
    // member id for secure contacts and the standard id otherwise.
    fun onMessageEvent(data: Any?) {
        val contact = currentContact.value ?: return
        val event = data as? ContactProfileEvent ?: return
        val id = if (contact.isSecure()) {
            contact.getMemberId()
        } else {
            contact.getStandardId()
        }
        if (event.isSecure == contact.isSecure() && event.contactId == id) {
            uiEvents.value = ConsumableEvent(ProfileEvent.ReloadAvatar(id, contact.isSecure()))
        }
    }

    // The event must belong to the scoping contactId and list the shown person as a participant.
    // The reload keeps refreshContact false, so no ContactNotFound is raised.
    fun onConversationEvent(data: Any?) {
        val contact = currentContact.value ?: return
        val event = data as? ConversationObserver.ConversationEvent ?: return
        val id = if (contact.isSecure()) {
            contact.getMemberId()
        } else {
            contact.getStandardId()
        }
        if (event.contactId == contactId && event.findParticipant(id, contact.isSecure()) != null) {
            refreshDataForSL2Contact(id, contact.isSecure())
        }
    }

    // On success it emits ContactRemoved then Close, with no HideProgress, since the screen
    // closes. On failure it hides progress before showing the error.
    fun onRemoveContactResult(success: Boolean, errorMessage: String?) {
        if (success) {
            uiEvents.value = ConsumableEvent(ProfileEvent.ContactRemoved)
            uiEvents.value = ConsumableEvent(ProfileEvent.Close)
            return
        }
        uiEvents.value = ConsumableEvent(ProfileEvent.HideProgress)
        uiEvents.value = ConsumableEvent(ProfileEvent.ShowError(errorMessage))
    }

    // A conversation id wins; otherwise a true template flag opens the template selector (null
    // counts as false); otherwise the error is shown. HideProgress is always emitted last.
    private fun onConversationResult(
        conversationId: Long?,
        errorMessage: String?,
        requiresWhatsappTemplate: Boolean?
    ) {
        if (conversationId != null) {
            uiEvents.value = ConsumableEvent(ProfileEvent.OpenConversation(conversationId))
        } else if (requiresWhatsappTemplate == true) {
            uiEvents.value = ConsumableEvent(ProfileEvent.ShowTemplateSelector(contactId))
        } else {
            uiEvents.value = ConsumableEvent(ProfileEvent.ShowError(errorMessage))
        }
        uiEvents.value = ConsumableEvent(ProfileEvent.HideProgress)
    }

    // Marks the row as being removed through metadataIdLiveData, then reloads metadata only when
    // the callback brings a response; the marker is not cleared here.
    fun removeAddressMetadata(metadataId: Long, standardId: Long) {
        metadataIdLiveData.value = metadataId
        val param = RemoveStandardContactAddressParam(contactId).also {
            it.contactAddressId = metadataId
            it.standardContactId = standardId
        }
        ptShimTxContact.removeStandardContactAddress(param) { _, response ->
            viewModelScope.launch {
                if (response != null) {
                    refreshMetadataForSL2Contact()
                }
            }
        }
    }

    // Same flow as removeAddressMetadata, for an internet entry.
    fun removeInternetMetadata(metadataId: Long, standardId: Long) {
        metadataIdLiveData.value = metadataId
        val param = RemoveStandardContactInternetParam(contactId).also {
            it.contactInternetId = metadataId
            it.standardContactId = standardId
        }
        ptShimTxContact.removeStandardContactInternet(param) { _, response ->
            viewModelScope.launch {
                if (response != null) {
                    refreshMetadataForSL2Contact()
                }
            }
        }
    }

    // Checks network first, then removes only from standard contacts; metadata types other than
    // Address and Internet are ignored.
    fun onRemoveMetadataRequested(metadataId: Long, type: MetadataType) {
        if (isOffline()) return
        currentContact.value?.takeIf { !it.isSecure() }?.let { contact ->
            when (type) {
                MetadataType.Address -> removeAddressMetadata(metadataId, contact.getStandardId())
                MetadataType.Internet -> removeInternetMetadata(metadataId, contact.getStandardId())
                else -> {}
            }
        }
    }

    // Offline and in-flight saves stop the click. A shown contact or member toggles its favorite
    // flag, while device and exchange subjects are added as standard contacts marked favorite.
    fun onFavoriteClicked() {
        if (isOffline()) return
        if (isSaving) {
            return
        }

        val contact = currentContact.value
        val member = currentMember.value
        val deviceContact = currentDeviceContact.value
        val exchangeContact = currentExchangeContact.value
        when {
            contact != null -> {
                toggleSl2Favorite(contact)
            }
            member != null -> {
                changeSL2MemberFavoriteStatus(member)
            }
            deviceContact != null -> {
                addDeviceContact(deviceContact = deviceContact, markAsFavorite = true)
            }
            exchangeContact != null -> {
                addExchangeContact(exchangeContact = exchangeContact, markAsFavorite = true)
            }
        }
    }

    // Applies only to a shown secure contact found in the response: the status ordinal and parsed
    // last-seen value are written into the same object, which is then reassigned to notify
    // observers.
    internal fun onPresenceReceived(data: Any?) {
        val contact = currentContact.value ?: return
        if (!contact.isSecure()) {
            return
        }
        val response = data as? PresenceResponse ?: return
        val presence = response.findMemberById(contact.getMemberId()) ?: return
        contact.setPresenceStatus(presence.status.ordinal)
        contact.setLastSeen(presence.parseLastSeen())
        currentContact.value = contact
    }

    // Member messaging ignores the channel and template, while the other three paths pass both
    // along with true. All four report through onConversationResult.
    fun sendMessage(conversationChannel: ConversationChannel, selectedTemplate: MessagingTemplate? = null) {
        val contact = currentContact.value
        val member = currentMember.value
        val deviceContact = currentDeviceContact.value
        val exchangeContact = currentExchangeContact.value
        when {
            contact != null -> {
                contactUseCase.messageSL2Contact(
                    viewModelScope,
                    contactId,
                    conversationChannel,
                    contact,
                    selectedTemplate,
                    true,
                    {
                        uiEvents.value = ConsumableEvent(ProfileEvent.ShowCreatingConversationProgress)
                    },
                    { conversationId, errorMessage, requiresWhatsappTemplate ->
                        onConversationResult(conversationId, errorMessage, requiresWhatsappTemplate)
                    }
                )
            }
            member != null -> {
                contactUseCase.messageSL2Member(
                    viewModelScope,
                    contactId,
                    member,
                    {
                        uiEvents.value = ConsumableEvent(ProfileEvent.ShowCreatingConversationProgress)
                    },
                    { conversationId, errorMessage, requiresWhatsappTemplate ->
                        onConversationResult(conversationId, errorMessage, requiresWhatsappTemplate)
                    }
                )
            }
            deviceContact != null -> {
                contactUseCase.messageDeviceContact(
                    viewModelScope,
                    contactId,
                    conversationChannel,
                    deviceContact,
                    selectedTemplate,
                    true,
                    {
                        uiEvents.value = ConsumableEvent(ProfileEvent.ShowCreatingConversationProgress)
                    },
                    { conversationId, errorMessage, requiresWhatsappTemplate ->
                        onConversationResult(conversationId, errorMessage, requiresWhatsappTemplate)
                    }
                )
            }
            exchangeContact != null -> {
                contactUseCase.messageExchangeContact(
                    viewModelScope,
                    contactId,
                    conversationChannel,
                    exchangeContact,
                    selectedTemplate,
                    true,
                    {
                        uiEvents.value = ConsumableEvent(ProfileEvent.ShowCreatingConversationProgress)
                    },
                    { conversationId, errorMessage, requiresWhatsappTemplate ->
                        onConversationResult(conversationId, errorMessage, requiresWhatsappTemplate)
                    }
                )
            }
        }
    }

    // Files are counted under the scoping id. Calls and messages are keyed with -1L in the unused
    // slot: (memberId, -1L) when secure and (-1L, standardId) otherwise, so standard id 42 queries
    // getCallDate(-1L, 42).
    suspend fun getSl2ContactCommunicationHistory(
        contactId: Long,
        isSecure: Boolean
    ): CommunicationHistory = withContext(ioDispatcher) {
        val numberOfAttachedFiles = daoFile.countItemsFor(
            this@PersonProfileViewModel.contactId,
            contactId,
            isSecure
        )
        val lastCallTime = if (isSecure) {
            daoVoice.getCallDate(contactId, -1L)
        } else {
            daoVoice.getCallDate(-1L, contactId)
        }
        val lastMessageTime = if (isSecure) {
            daoConversation.getLastMessageTime(contactId, -1L)
        } else {
            daoConversation.getLastMessageTime(-1L, contactId)
        }

        CommunicationHistory(
            attachedFilesCount = numberOfAttachedFiles,
            lastCallTime = lastCallTime,
            lastMessageTime = lastMessageTime
        )
    }

    // Secure ids are member ids and standard ids are standard contact ids, so the isSecure flag
    // must match the kind of id passed.
    suspend fun getSl2Contact(
        contactId: Long,
        isSecure: Boolean
    ): Contact2? = withContext(ioDispatcher) {
        if (isSecure) {
            daoContact.getSecureContact(contactId)
        } else {
            daoContact.getStandardContact(contactId)
        }
    }

    // Builds the vCard with the avatar on defaultDispatcher and sends it with its list item for a
    // QR code; a null vCard gives VCardGenerationError.
    fun onQRCodeProfile() {
        viewModelScope.launch {
            val (vCard, _, contactListItem) = withContext(defaultDispatcher) {
                profileToVCard(true)
            }

            if (vCard != null) {
                uiEvents.value = ConsumableEvent(ProfileEvent.QrCodeReady(vCard, contactListItem))
            } else {
                uiEvents.value = ConsumableEvent(ProfileEvent.VCardGenerationError)
            }
        }
    }

    // Clears the subject, history, metadata, loading and favorite state before a new init.
    // uiFieldsState, processing, savingLiveData, metadataIdLiveData and sl2Enabled are left as
    // they are. It finishes by registering the bus listeners.
    fun resetUiState() {
        isRefreshing = true
        with(currentContact) {
            value = null
        }
        with(currentMember) {
            value = null
        }
        with(currentDeviceContact) {
            value = null
        }
        with(currentExchangeContact) {
            value = null
        }
        with(communicationHistory) {
            value = null
        }
        with(metadataList) {
            value = arrayListOf()
        }
        with(loading) {
            value = false
        }
        with(favorite) {
            value = false
        }

        toggleSubscriptions(true)
    }

    // Reloads a shown secure contact when the member-info event names its member id; standard
    // contacts ignore it.
    internal fun onMemberInfoUpdated(data: Any?) {
        val contact = currentContact.value ?: return
        if (!contact.isSecure()) {
            return
        }
        val event = data as? MemberInfoEvent ?: return
        if (event.memberId == contact.getMemberId()) {
            refreshDataForSL2Contact(contact.getMemberId(), true)
        }
    }

    // Shows an exchange contact; the layout is identical to the one in initForDeviceContact.
    fun initForExchangeContact(contactId: Long, exchangeContact: MSGraphContact) {
        loadJob?.cancel()
        this.contactId = contactId
        resetUiState()

        this.uiFieldsState.value = UiFieldsInitialState(
            showFavoriteButton = true,
            showEditButton = false,
            showSyncButton = false,
            showPresenceStatusField = false,
            showStandardContactStatus = false,
            showPresenceStatusIndicator = false,
            showCategoriesList = false,
            allowAvatarChanging = false,
            displayAvatarChangingButton = false,
            headerBackgroundSecure = false,
            showContactActionsSection = true,
            showCommunicationHistory = false,
            showCustomTonesSelection = false,
            showStandardContactProviderSection = false,
            showAddRemoveContactButton = true,
            showBlockUnblockContactButton = true,
            showProvisionedChannels = false,
            showMbnsList = false,
            showLocation = false
        )

        loadJob = viewModelScope.launch {
            // The passed contact is published first, and replaced only if getExchangeContactData
            // returns a fuller one; the metadata list is replaced in every case, even with an
            // empty list.
            currentExchangeContact.value = exchangeContact
            loading.value = contactUseCase.hasWhatsappChannelForPrimaryMessaging(contactId)
            val (contact, listMetadata) = getExchangeContactData(exchangeContact)
            if (contact != null) {
                currentExchangeContact.value = contact
            }
            metadataList.value = listMetadata
            // prefer the loaded contact's phone number, fall back to the one passed in
            val phoneNumber = contact?.let { getPhoneEntries(it).firstOrNull()?.second }
                .takeUnless { it.isNullOrBlank() }
                ?: getPhoneEntries(exchangeContact).firstOrNull()?.second
            if (phoneNumber.isNullOrBlank()) {
                processing.value = false
                return@launch
            }
            // The number is converted to international form before the block-record lookup, the
            // same as in initForDeviceContact.
            val internationalPhoneNumber = withContext(defaultDispatcher) {
                PhoneNumberFormatter.toInternational(phoneNumber, contactId)
            }
            processing.value = getTordaTraNumber(
                contactId = contactId,
                number = internationalPhoneNumber
            ) != null
        }
    }

    // Builds the vCard without the avatar on ioDispatcher and emits ShareVCard, or
    // VCardGenerationError when none could be built.
    fun onShareProfile() {
        viewModelScope.launch {
            val (vCard, showAvatar, _) = withContext(ioDispatcher) {
                profileToVCard(false)
            }

            if (vCard != null) {
                uiEvents.value = ConsumableEvent(ProfileEvent.ShareVCard(vCard))
            } else {
                uiEvents.value = ConsumableEvent(ProfileEvent.VCardGenerationError)
            }
        }
    }


    // Finds the record for the scoping contactId and the given contact's standardId on
    // Dispatchers.IO and returns it.
    private suspend fun BlockedNumberLookup(md: Contact2) = coroutineScope {
        val blockedNumber = async(Dispatchers.IO) {
            daoTordaTraNumber.findRecordForPair(contactId, md.standardId)
        }

            return@coroutineScope blockedNumber.await()
        }

    // Converts the number to international form on Dispatchers.IO, scoped by contactId.
    private suspend fun InternationalNumberLookup(extractedNumber: String) = coroutineScope {

        val internationalPhoneNumber = async(Dispatchers.IO) {
            PhoneNumberFormatter.toInternational(extractedNumber, contactId)
        }

            return@coroutineScope internationalPhoneNumber.await()
        }

    // Clears the removal marker, then reloads metadata on success; a null result or a failure
    // shows the result's error message, or null.
    private suspend fun DeleteAddressMetadataHandler(result: RemovedStandardContactAddressResult?) = coroutineScope {
        // Set metadataIdLiveData.value to `null`
        metadataIdLiveData.value = null
        if (result?.success == true) {
            refreshMetadataForSL2Contact()
        } else {
            uiEvents.value = ConsumableEvent(ProfileEvent.ShowError(result?.errorMessage))
        }
    }

    // Same flow as DeleteAddressMetadataHandler, for the result of removing an internet entry.
    private suspend fun DeleteInternetMetadataHandler(result: RemovedStandardContactInternetResult?) = coroutineScope {
        // Set metadataIdLiveData.value to `null`
        metadataIdLiveData.value = null
        if (result?.success == true) {
            refreshMetadataForSL2Contact()
        } else {
            uiEvents.value = ConsumableEvent(ProfileEvent.ShowError(result?.errorMessage))
        }
    }
}
