/*
 * Keeps the contacts screen's list in LiveData and fills it either from one chosen source
 * (favourites, device, SL2, cloud, company directory) or, when no source is chosen, from a search
 * across the selected sources or a set of source headers. init must run first: it sets the member
 * id, permission and licence flags and the available and selected sources, then loads the cloud
 * filters and calls changeSource. changeSource leads to setSource, which routes to loadSource,
 * loadCompanyContacts or refreshSearchOrContacts. Every new load cancels queryJob, and callbacks
 * outside that job check isCleared, the query and the source before writing. Load-more appends to
 * the shown list using the last stored response. Bus events, subscribed in init and dropped in
 * onCleared, trigger reloads; a second list, contactList, is updated through handleUIEvent.
 */
package app.contacts6

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.dravenex.secureline.executive.service.BulkDeviceContactsImportService
import com.dravenex.secureline.executive.service.sync.exchange.ExchangeSyncService
import com.dravenex.secureline.shim.container.valritor.graph.MSGraphException
import com.dravenex.secureline.ui.view.dravenex.component.combine
import com.dravenex.sl2_valritor.CTAppExtension
import app.contacts2.ProfileSummary as AvatarUpdate
import app.contacts2.ContactFavoriteUpdate as FavoriteStatusResponse
import app.contacts2.ProfileResponse as StandardContactProfile
import app.contacts.history.ContactCategory
import app.contacts.history.DeviceContact
import app.contacts6.ContactFilterMode.SECURE_ONLY
import app.contacts6.ContactFilterMode.STANDARD_ONLY
import app.contacts6.ContactListItem.AlphabetHeader
import app.contacts6.ContactListItem.ContactSourceHeader
import app.contacts6.ContactListItem.ExchangeContact as ExchangeContactItem
import app.contacts6.ContactListItem.Footer
import app.contacts6.ContactListItem.PhoneContact as PhoneContactItem
import app.contacts6.ContactListItem.SL2Contact as Sl2ContactItem
import app.contacts6.ContactSource.CLOUD_CONTACTS_O365
import app.contacts6.ContactSource.COMPANY_CONTACTS
import app.contacts6.ContactSource.FAVOURITES
import app.contacts6.ContactSource.PHONE_CONTACTS
import app.contacts6.ContactSource.SL2_CONTACTS
import app.bridge.ContactCallbackHandler
import app.client.PermissionsManager
import app.client.VoiceManager
import app.data2.ContactDao
import app.data2.ExchangeContactDao
import app.devicecontacts.DeviceContactsManager
import app.drafts.Member
import directory.MemberStatus
import app.drafts.MembersResponse
import app.conversation.delete.EventBus
import app.conversation.delete.UiEventHandler
import app.model4.ContactAvatar
import app.model4.PresenceResponse
import app.exchange.ContactsDataSource
import app.exchange.ExchangeDataSourceProvider as ExchangeAccountProvider
import app.config2.CallFeature
import app.contact.shared.ExchangeContactFilter
import app.bridge3.ContactsResponse
import app.bridge3.getPhoneEntries
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.conversation2.LicenseCache
import app.log.LogHelper
import app.server.ConcatDebugLogger
import app.conversation.ConversationChannel as MessageType
import app.net.tls.NetworkMonitor
import app.phone.PhoneNumberHelper as PhoneNumberUtil
import app.security.SecurePolicyHolder
import app.build.PrefsStore
import presence.PresenceSubscriptionManager
import app.contact3.MemberInfo
import app.request.ContactSearchRequest
import app.contacts.NameFormat as NameDisplayFormat
import app.contacts.ContactSortOrder as NameSortOrder
import app.notify.SyncManager
import app.notify.SyncResult
import app.service.MemberTaskService
import app.contact.ContactUseCase
import app.list.ContactSorter
import app.image.ConsumableEvent as Event
import app.image.StringUtils
import app.image.UserSettings
import java.util.Locale
import app.contact.toContactItem
import app.contacts2.ProfileResponse
import app.image.ConsumableEvent

/**
 * ViewModel of the main contacts screen: keeps the contact list and forwards UI actions.
 */
class ContactsMainFragmentViewModel : ViewModel(), UiEventHandler {

    /**
     * Gathers the per-source results of one search query. A null list means that source has not
     * reported yet, and an empty list means it reported nothing. The query, flags and source list
     * are copied in when the search starts, so later changes to the ViewModel do not affect a
     * search in progress.
     */
    data class GlobalSearchBundle(
        val query: String,
        val contactsPermissionAllowed: Boolean,
        val exchangeSignedIn: Boolean,
        val contactSources: List<ContactSource>,
        var phoneContacts: List<ContactListItem>? = null,
        var sl2Contacts: List<ContactListItem>? = null,
        var cloudExchangeContacts: List<ContactListItem>? = null,
        var companyDirectoryContacts: List<ContactListItem>? = null,
    ) {

        /**
         * True when every list is null or empty, so a bundle with nothing reported also counts as
         * empty; onGlobalSearchSourceLoaded only asks after every source has reported.
         */
        fun hasNoContacts() =
            (phoneContacts?.isEmpty() ?: true) &&
                (sl2Contacts?.isEmpty() ?: true) &&
                (cloudExchangeContacts?.isEmpty() ?: true) &&
                (companyDirectoryContacts?.isEmpty() ?: true)

        /**
         * FAVOURITES has no slot here, so a search is complete once phone, SL2, cloud and company
         * have reported. searchGlobal reports each of these four and passes an empty list for a
         * source it skips.
         */
        fun hasAllSourcesLoaded() =
            phoneContacts != null && sl2Contacts != null && cloudExchangeContacts != null && companyDirectoryContacts != null

        /**
         * Concatenates the sections in a fixed order: phone, SL2, cloud, company. A source that
         * has not reported yet is left out, so the list grows as results arrive and sections never
         * change place.
         */
        fun buildGlobalSearchList(globalSearchPageSize: Int): List<ContactListItem> = arrayListOf<ContactListItem>().apply {
            phoneContacts?.also { phoneContacts ->
                addAll(phoneContacts.toMutableList().buildSourceSection(PHONE_CONTACTS, globalSearchPageSize))
            }

            sl2Contacts?.also { sl2Contacts ->
                addAll(sl2Contacts.toMutableList().buildSourceSection(SL2_CONTACTS, globalSearchPageSize))
            }

            cloudExchangeContacts?.also { cloudExchangeContacts ->
                addAll(cloudExchangeContacts.toMutableList().buildSourceSection(CLOUD_CONTACTS_O365, globalSearchPageSize))
            }

            companyDirectoryContacts?.also { companyDirectoryContacts ->
                addAll(companyDirectoryContacts.toMutableList().buildSourceSection(COMPANY_CONTACTS, globalSearchPageSize))
            }
        }

        /**
         * Turns one source's rows into a section. The queries ask for one row more than the page
         * size, so a size above the page size means there are more rows. Example with page size 5:
         * 6 phone rows give a header, the first 5 rows and a Footer with viewMore; 3 rows give a
         * header and 3 rows with no footer.
         */
        fun MutableList<ContactListItem>.buildSourceSection(
            source: ContactSource,
            globalSearchPageSize: Int,
        ): List<ContactListItem> {
            // An empty result either shows nothing or a header that asks for a missing permission
            // or sign-in.
            if (isEmpty()) {
                // A source left out of the search returns the empty list unchanged, so it shows no
                // section at all.
                if (!contactSources.contains(source)) {
                    // This source is not part of the search.
                    return this
                }
                // Only phone without contacts permission and cloud without sign-in fall through to
                // the header below; any other source with no rows returns the empty list and shows
                // nothing.
                when (source) {
                    PHONE_CONTACTS -> if (contactsPermissionAllowed) return this
                    CLOUD_CONTACTS_O365 -> if (exchangeSignedIn) return this
                    else -> return this
                }
                // Header that asks for the missing permission or sign-in.
                add(0, ContactSourceHeader(source, true, null, true, false))
                return this
            }
            // Add section for the source type.
            val section = arrayListOf<ContactListItem>()
            section.add(0, ContactSourceHeader(source, false, null, false, false))
            section.addAll(take(globalSearchPageSize))
            if (size > globalSearchPageSize) {
                section.add(Footer(source, viewMore = true))
            }
            return section
        }
    }

    private val TAG = ContactsMainFragmentViewModel::class.java.simpleName

    /**
     * The list shown for the selected source or the current search; observed through listLiveData
     * and indexed by contactIndex.
     */
    internal val contactsLiveData = MutableLiveData<List<ContactListItem>>()
    /**
     * One-shot events for the screen, each wrapped in Event so that it is handled once.
     */
    internal val uiEvent = MutableLiveData<Event<UiEvent>>()
    internal val loadingLiveData = MutableLiveData(false)
    /**
     * Null means no single source is chosen: the list then shows source headers or search results
     * across sources.
     */
    internal val selectedSource = MutableLiveData<ContactSource?>(null)
    /**
     * Null means no cloud filter is applied; otherwise it holds the chosen filters, whose folder
     * ids and category names are passed to the cloud query.
     */
    internal val categoryFiltersLiveData = MutableLiveData<List<ExchangeContactFilter>?>(null)
    /**
     * Every filter the cloud data source offers; setExchangeContactFilters picks the chosen ones
     * out of this list by id.
     */
    private val exchangeCategoryFiltersLiveData = MutableLiveData<List<ExchangeContactFilter>>(ArrayList())

    /**
     * Recomputed on the default dispatcher each time the list changes; switchMap drops the result
     * of an older list once a newer one arrives.
     */
    val contactIndex: LiveData<List<Pair<Char, Int>>> = contactsLiveData.switchMap { list ->
        liveData(Dispatchers.Default) { emit(buildAlphabetIndex(list)) }
    }
    /**
     * True only while a cloud sync runs and the cloud source is selected. The combining function
     * also updates the syncing flag of the cloud header in the header view, and
     * distinctUntilChanged keeps repeated values from reaching observers.
     */
    val syncEnabledLiveData: LiveData<Boolean> = combine(
        ExchangeSyncService.syncRunningLiveData(),
        selectedSource,
        this::mergeSyncStatusAndCategories,
    ).distinctUntilChanged()

    /**
     * Always stored trimmed; loads compare it ignoring case to drop results of an older query.
     */
    var searchQuery = ""
        private set
    /**
     * Sources the user picked for the header view and the search; a subset of availableSources, or
     * all of them in search-only mode.
     */
    internal val selectedSources = arrayListOf<ContactSource>()
    /**
     * Every source this user may see, after the licence and policy checks in
     * updateAvailableSources.
     */
    internal val availableSources = arrayListOf<ContactSource>()
    /**
     * Stays -1 until init sets it; requests, DAO queries and event filters all use it.
     */
    var currentMemberId = -1L
        private set
    var contactTypeFilter = ContactFilterMode.ALL
        private set
    /**
     * Read once from the security policy on first use and kept for the life of the ViewModel.
     */
    private val phoneContactsAllowed by lazy { SecurePolicyHolder.getInstance().getPolicy().isSyncAllowed() }

    /** Whether the policy allows phone contacts. */
    fun isPhoneContactsAllowed(): Boolean = phoneContactsAllowed
    /**
     * Rows per page when one source is shown.
     */
    private val pageSize = 64
    /**
     * Rows per source section in a search; queries ask for one more to detect further rows.
     */
    internal val globalSearchPageSize = 5
    /**
     * 20 000 ms that must pass since the last cloud sync before a pull-down starts another.
     */
    private val syncCooldownMillis = 20 * 1000
    /**
     * At most 10 recent search terms are written back to the settings.
     */
    private val maxRecentSuggestions = 10

    /**
     * The running list load; each new load cancels it first. Company directory callbacks are not
     * part of it and guard themselves.
     */
    private var queryJob: Job? = null
    var contactsPermissionAllowed = false
        private set
    var cloudExchangeEnabled = false
        private set
    var exchangeSignedIn = false
        private set
    /**
     * Set in onCleared so that callbacks from MemberTaskService and SyncManager arriving
     * afterwards do nothing.
     */
    private var isCleared = false
    /**
     * In search-only mode every available source is searched and neither the last source nor the
     * recent search terms are saved on clear.
     */
    private var globalSearchOnly = false
    /**
     * Recent search terms, most recent first; loaded in init, reordered by saveRecentQuery and
     * written back in onCleared.
     */
    private var contactCategories: MutableList<ContactCategory>? = null
    /**
     * Paging cursor for the company directory: the last response that is not the last page, or
     * null.
     */
    private var lastMembersResponse: MembersResponse? = null
    /**
     * Paging cursor for the cloud source; loadSource clears it and queryExchangeContactsNextPage
     * sets it to the newest page.
     */
    private var exchangeContactsResponse: ContactsResponse? = null
    /**
     * Non-null only while a search is gathering results; setSource and onGlobalSearchSourceLoaded
     * set it back to null.
     */
    private var globalSearchBundle: GlobalSearchBundle? = null

    // When enabled, device contacts are grouped so that each contact appears once.
    val groupPhoneContacts: Boolean by lazy { UserSettings.getMergeDuplicatedContacts(appContext) }
    /**
     * Read from the settings once on first use; a later change in the settings does not reach this
     * ViewModel.
     */
    val sortOrder: NameSortOrder by lazy { NameSortOrder.fromContext(appContext) }
    internal val displayNameFormat: NameDisplayFormat by lazy { NameDisplayFormat.fromSettings(appContext) }
    /**
     * Lazy, so no field that reads it may be used before the app context exists.
     */
    private val appContext: Context by lazy { CTAppExtension.getAppContext() }
    val connectivityState: NetworkMonitor by lazy { NetworkMonitor.getInstance() }
    val contactActions: ContactUseCase by lazy { ContactUseCase.getInstance() }
    private val exchangeAccount: ContactsDataSource? by lazy { ExchangeAccountProvider.getDataSource() }

    /** The Exchange data source, or null when Exchange is not set up. */
    @JvmName("exchangeDataSource")
    fun getExchangeAccount(): ContactsDataSource? = exchangeAccount

    val listLiveData: LiveData<List<ContactListItem>> get() = contactsLiveData
    val events: LiveData<Event<UiEvent>> get() = uiEvent
    val loading: LiveData<Boolean> get() = loadingLiveData
    val sourceLiveData: LiveData<ContactSource?> get() = selectedSource
    val categoryFilters: LiveData<List<ExchangeContactFilter>?> get() = categoryFiltersLiveData
    val exchangeCategoryFilters: LiveData<List<ExchangeContactFilter>> get() = exchangeCategoryFiltersLiveData
    val sources: List<ContactSource> get() = selectedSources
    val contactSourcesList: List<ContactSource> get() = availableSources

    /**
     * Takes the position of each alphabet header, not of each contact. Example: [header "a", Anna,
     * Alex, header "b", Bob] gives [('A', 0), ('B', 3)]. Headers with an empty letter are skipped.
     */
    fun buildAlphabetIndex(list: List<ContactListItem>?): List<Pair<Char, Int>> {
        if (list.isNullOrEmpty()) {
            return emptyList()
        }
        return list.mapIndexedNotNull { index, item ->
            (item as? AlphabetHeader)?.letter?.firstOrNull()?.let { letter -> Pair(letter.uppercaseChar(), index) }
        }
    }

    /**
     * Unsubscribes from the bus, cancels the load and sets isCleared before anything else, so late
     * events and callbacks find nothing to update. Outside search-only mode it then saves the
     * recent search terms through showLocalContacts and the selected source.
     */
    public override fun onCleared() {
        subscribeEvents(false)
        queryJob?.cancel()
        isCleared = true
        if (!globalSearchOnly) {
            showLocalContacts()
            // Remember the filter across app session.
            UserSettings.setLastUsedSource(selectedSource.value, appContext)
        }
    }

    /**
     * Must run before any other method, since it sets the member id and the permission and licence
     * flags used everywhere. availableSources is built before loadSelectedSources, which filters
     * against it. The cloud source only counts as enabled with a data source that is available and
     * an active licence for the member.
     */
    fun init(currentMemberId: Long, contactTypeFilter: ContactFilterMode, globalSearchOnly: Boolean) {
        this.currentMemberId = currentMemberId
        this.contactTypeFilter = contactTypeFilter
        contactsPermissionAllowed = PermissionsManager.hasContactsPermissions(appContext)
        val dataSource = exchangeAccount
        cloudExchangeEnabled = dataSource != null && dataSource.isAvailable() &&
            LicenseCache.hasActiveLicense(currentMemberId, CallFeature.CallFeatureType.SL2O365)
        this.globalSearchOnly = globalSearchOnly

        updateAvailableSources()
        loadSelectedSources()
        loadContactCategories()

        // Search-only mode starts with no source; otherwise the last used source from the settings
        // is restored.
        var chosenSource: ContactSource? = when {
            globalSearchOnly -> null
            else -> UserSettings.getLastUsedSource(appContext)
        }
        // A restored source that the contact type filter forbids becomes null. Example: with
        // SECURE_ONLY and PHONE_CONTACTS saved, the screen opens in the header view.
        chosenSource = when {
            // Sources that the contact type filter does not allow are dropped.
            contactTypeFilter == SECURE_ONLY && (chosenSource in listOf(PHONE_CONTACTS, CLOUD_CONTACTS_O365)) -> null
            contactTypeFilter == STANDARD_ONLY && chosenSource == COMPANY_CONTACTS -> null
            else -> chosenSource
        }
        val initialSource = chosenSource

        // The filters are loaded before changeSource so that a first cloud query already uses the
        // saved filters.
        viewModelScope.launch {
            loadExchangeContactFilters()
            changeSource(initialSource)
        }

        subscribeEvents(true)
    }

    /**
     * Two cases keep the current selection: the company directory while offline only emits
     * ScrollTopRequested, and a cloud account that exists but is not authorized emits BackPressed.
     * Otherwise the source is stored and the list is reloaded.
     */
    fun changeSource(source: ContactSource?) {
        if (source == COMPANY_CONTACTS && !connectivityState.isConnected()) {
            uiEvent.value = Event(UiEvent.ScrollTopRequested)
            return
        }
        if (source == CLOUD_CONTACTS_O365) {
            exchangeAccount
        }
        if (source == CLOUD_CONTACTS_O365 && exchangeAccount != null) {
            val dataSource = exchangeAccount
            if (dataSource != null) {
                val account = dataSource.getExchangeAccount(appContext)
                // A null account passes this check, so the source is still selected and loaded.
                if (account != null && !account.authorized) {
                    LogHelper.d(TAG, null, "changeSource: MI version and exchangeContact.authorized=FALSE. Show Sign In prompt.")
                    uiEvent.value = Event(UiEvent.BackPressed)
                    return
                }
            }
        }
        selectedSource.value = source
        setSource()
    }

    /**
     * Clears the empty state and the loading flag and drops any search bundle, so results of a
     * running search are ignored when they arrive. With resetListBeforeUpdate false the old rows
     * stay visible until the new ones replace them; the event handlers use this.
     */
    fun setSource(resetListBeforeUpdate: Boolean = true) {
        uiEvent.value = Event(UiEvent.ListEmpty(false, null, false))
        loadingLiveData.value = false
        globalSearchBundle = null
        when (val source = selectedSource.value) {
            null -> refreshSearchOrContacts()
            FAVOURITES, PHONE_CONTACTS, SL2_CONTACTS, CLOUD_CONTACTS_O365 -> loadSource(source, resetListBeforeUpdate)
            COMPANY_CONTACTS -> loadCompanyContacts(resetListBeforeUpdate)
        }
    }

    /**
     * Clears both paging cursors so that a load-more started from the previous list cannot append
     * to this one.
     */
    fun loadSource(source: ContactSource, resetListBeforeUpdate: Boolean) {
        if (source == CLOUD_CONTACTS_O365) {
            exchangeAccount
        }
        queryJob?.cancel()
        exchangeContactsResponse = null
        lastMembersResponse = null
        queryJob = viewModelScope.launch {
            // The list is emptied and the loading flag set on the main thread before the query
            // suspends.
            if (resetListBeforeUpdate) {
                contactsLiveData.value = ArrayList()
            }
            loadingLiveData.value = true
            val filters = categoryFiltersLiveData.value
            // Favourites use the SL2 query limited to favourites. Phone without permission gives
            // an empty list. Cloud passes the chosen folder ids and category names.
            // COMPANY_CONTACTS is routed to loadCompanyContacts by setSource, so its branch here
            // only yields an empty list.
            val contacts: List<ContactListItem> = when (source) {
                FAVOURITES -> querySL2Contacts(searchQuery, true, true, null)
                PHONE_CONTACTS -> if (contactsPermissionAllowed) queryPhoneContacts(searchQuery, true, null) else ArrayList()
                SL2_CONTACTS -> querySL2Contacts(searchQuery, true, false, null)
                CLOUD_CONTACTS_O365 -> queryExchangeContacts(
                    searchQuery,
                    true,
                    true,
                    filters?.mapNotNull { it.folder?.folder?.id },
                    filters?.mapNotNull { it.category?.displayName },
                    pageSize,
                )
                COMPANY_CONTACTS -> ArrayList()
            }
            contactsLiveData.value = contacts
            loadingLiveData.value = false
            // An empty result also reports whether a query was typed, so the screen can tell no
            // contacts from no matches.
            if (contacts.isEmpty()) {
                uiEvent.value = Event(UiEvent.ListEmpty(true, source, searchQuery.isNotEmpty()))
            }
        }
    }

    /**
     * Asks the company directory for the first page of active members, sorted by display name when
     * the sort order is by first name and by last name otherwise. The reply comes through a
     * MemberTaskService callback, not through queryJob.
     */
    fun loadCompanyContacts(resetListBeforeUpdate: Boolean) {
        if (!connectivityState.isConnected()) {
            uiEvent.value = Event(UiEvent.ScrollTopRequested)
            return
        }
        queryJob?.cancel()
        lastMembersResponse = null
        if (resetListBeforeUpdate) {
            contactsLiveData.value = ArrayList()
        }
        loadingLiveData.value = true
        val request = ContactSearchRequest(currentMemberId)
        request.isSearch = true
        request.query = searchQuery
        request.pageSize = pageSize
        request.status = MemberStatus.Active
        request.searchType = 1
        request.setSortBy(
            if (sortOrder == NameSortOrder.FIRST_NAME) ContactSearchRequest.SortBy.DisplayName else ContactSearchRequest.SortBy.LastName
        )
        MemberTaskService.getInstance().queueListMembersAsync(request) { preExecuteResult, response ->
            if (isCleared || !request.query.equals(searchQuery, ignoreCase = true) || selectedSource.value != COMPANY_CONTACTS) {
                return@queueListMembersAsync
            }
            loadingLiveData.value = false
            if (preExecuteResult == SyncResult.NO_INTERNET_CONNECTION) {
                uiEvent.value = Event(UiEvent.ScrollTopRequested)
                return@queueListMembersAsync
            }
            // A successful reply with members gets alphabet headers and a footer. The response is
            // kept as the paging cursor only when more pages exist, so loadMoreCompanyContacts
            // stops after the last page.
            if (response != null && response.success) {
                val members = response.members.items
                if (members.isEmpty()) {
                    contactsLiveData.value = ArrayList()
                    uiEvent.value = Event(UiEvent.ListEmpty(true, COMPANY_CONTACTS, searchQuery.isNotEmpty()))
                    return@queueListMembersAsync
                }
                val contacts = addAlphabetHeaders(members.map { it.toSl2ContactItem() }).toMutableList()
                val isLastPage = response.members.isLastPage
                if (!isLastPage) {
                    lastMembersResponse = response
                }
                addPaginationFooter(contacts, COMPANY_CONTACTS, true, isLastPage, request.query.isNullOrBlank())
                contactsLiveData.value = contacts
                return@queueListMembersAsync
            }
            // A failed or null reply reports the error message, or else the message, of the
            // response.
            uiEvent.value = Event(UiEvent.ApiError(response?.errorMessage ?: response?.message))
        }
    }

    /**
     * The same list of names is used to subscribe and unsubscribe, so every event subscribed in
     * init is dropped again in onCleared.
     */
    private fun subscribeEvents(subscribe: Boolean) {
        val eventNames = arrayOf(
            "EVENT_CONTACT_LIST_UPDATED",
            "EVENT_CONTACT_AVATAR_UPDATED",
            "EVENT_CONTACT_PROFILE_RECEIVED",
            "EVENT_MEMBER_PRESENCE_STATUS_RECEIVED",
            "EVENT_STANDARD_CONTACT_PROFILE_RECEIVED",
            "EVENT_STANDARD_CONTACT_AVATAR_DELETED",
            "EVENT_EXCHANGE_CONTACT_SYNC_FINISHED",
            "EVENT_EXCHANGE_CONTACT_SYNC_FAILED_UNAUTHORIZED",
            "EVENT_EXCHANGE_CONTACT_PAGE_RECEIVED",
            "EVENT_UPDATE_CONTACT_FAVORITE_STATUS",
        )
        if (subscribe) {
            EventBus.getInstance().subscribe(eventNames, this)
            return
        }
        EventBus.getInstance().unsubscribe(eventNames, this)
    }

    /**
     * Each handler runs on the main dispatcher, since the handlers set LiveData values directly.
     * Names not listed are ignored.
     */
    override fun onUiEvent(name: String, data: Any?) {
        viewModelScope.launch(Dispatchers.Main) {
            when (name) {
                "EVENT_CONTACT_LIST_UPDATED" -> onContactListUpdated(data)
                "EVENT_CONTACT_AVATAR_UPDATED" -> onContactAvatarUpdated(data)
                "EVENT_CONTACT_PROFILE_RECEIVED" -> onContactProfileReceived(data)
                "EVENT_MEMBER_PRESENCE_STATUS_RECEIVED" -> onMemberPresenceReceived(data)
                "EVENT_STANDARD_CONTACT_PROFILE_RECEIVED" -> onStandardContactProfileReceived(data)
                "EVENT_STANDARD_CONTACT_AVATAR_DELETED" -> onStandardContactAvatarDeleted(data)
                "EVENT_EXCHANGE_CONTACT_SYNC_FINISHED" -> onExchangeContactSyncFinished(data)
                "EVENT_EXCHANGE_CONTACT_SYNC_FAILED_UNAUTHORIZED" -> onExchangeContactSyncFailedUnauthorized(data)
                "EVENT_EXCHANGE_CONTACT_PAGE_RECEIVED" -> onExchangeContactSyncPageReceived(data)
                "EVENT_UPDATE_CONTACT_FAVORITE_STATUS" -> onUpdateContactFavoriteStatus(data)
            }
        }
    }

    /**
     * Starts from every ContactSource value and removes cloud when it is not enabled and phone
     * when the policy forbids it. The sign-in state is only refreshed when cloud is enabled;
     * otherwise it keeps its earlier value.
     */
    fun updateAvailableSources() {
        availableSources.clear()
        availableSources.apply {
            addAll(ContactSource.values().toList())
            if (cloudExchangeEnabled) {
                exchangeSignedIn = exchangeAccount?.isSignedIn() == true
            } else {
                remove(CLOUD_CONTACTS_O365)
            }
            if (!phoneContactsAllowed) {
                remove(PHONE_CONTACTS)
            }
        }
    }

    /**
     * Search-only mode selects every available source. Otherwise the saved selection is cut down
     * to available sources; if nothing is left it becomes SL2 only, and with no saved selection at
     * all every available source is selected.
     */
    fun loadSelectedSources() {
        selectedSources.clear()
        if (globalSearchOnly) {
            selectedSources.addAll(availableSources)
            return
        }
        val savedSources = UserSettings.getFilteredSourcesHistory(appContext)
            ?.filter { availableSources.contains(it) }
            ?.toMutableList()
            ?.also { sources ->
                if (sources.isEmpty()) {
                    sources.add(SL2_CONTACTS)
                }
            }
        selectedSources.addAll(savedSources ?: availableSources)
    }

    fun loadContactCategories() {
        contactCategories = UserSettings.getSearchHistory(appContext)
    }

    /**
     * Writes the 10 most recent search terms back to the settings; nothing is written when they
     * were never loaded.
     */
    fun showLocalContacts() {
        contactCategories?.also { categories ->
            UserSettings.setSearchHistory(categories.take(maxRecentSuggestions), appContext)
        }
    }

    /**
     * Used when no single source is chosen: a non-blank query starts a search across sources,
     * otherwise the list shows one header per source.
     */
    fun refreshSearchOrContacts() {
        queryJob?.cancel()
        if (!searchQuery.isBlank()) {
            searchGlobal(searchQuery)
            return
        }
        showSourceHeaders()
    }

    /**
     * One header per selected source that is available and allowed by the contact type filter.
     * Example: with SECURE_ONLY and PHONE_CONTACTS, SL2_CONTACTS and COMPANY_CONTACTS selected,
     * only SL2 and company headers appear. The syncing flag is read from the current sync state;
     * later changes arrive through mergeSyncStatusAndCategories.
     */
    fun showSourceHeaders() {
        contactsLiveData.value = selectedSources.map { source ->
            var header: ContactSourceHeader? = null
            if ((source != CLOUD_CONTACTS_O365 || cloudExchangeEnabled) && (source != PHONE_CONTACTS || phoneContactsAllowed)) {
                if ((contactTypeFilter != SECURE_ONLY || source != PHONE_CONTACTS && source != CLOUD_CONTACTS_O365) &&
                    (contactTypeFilter != STANDARD_ONLY || source != COMPANY_CONTACTS)
                ) {
                    // The header asks for contacts permission or an Exchange sign-in when missing.
                    val actionRequired = when (source) {
                        PHONE_CONTACTS -> !contactsPermissionAllowed
                        CLOUD_CONTACTS_O365 -> !exchangeSignedIn
                        else -> false
                    }
                    val syncing = source == CLOUD_CONTACTS_O365 && ExchangeSyncService.syncRunning.value == true
                    header = ContactSourceHeader(source, actionRequired, null, true, syncing)
                }
            }
            header
        }.filterNotNull().toMutableList()
    }

    fun isSourceSelected(source: ContactSource): Boolean {
        return selectedSources.contains(source)
    }

    /**
     * Starts one search over all sources. Phone, SL2 and cloud run in parallel as children of
     * queryJob; the company directory goes through MemberTaskService. Each asks for 6 rows (page
     * size 5 plus one) so a section can show a view-more footer. Every source reports through
     * onGlobalSearchSourceLoaded, with an empty list when it is skipped.
     */
    fun searchGlobal(query: String) {
        globalSearchBundle = GlobalSearchBundle(
            query = query,
            contactsPermissionAllowed = contactsPermissionAllowed,
            exchangeSignedIn = exchangeSignedIn,
            contactSources = when (globalSearchOnly) {
                true -> availableSources
                else -> selectedSources
            },
        )
        queryJob?.cancel()
        queryJob = viewModelScope.launch {
            contactsLiveData.value = ArrayList()
            loadingLiveData.value = true
            val searchSources = globalSearchBundle?.contactSources.orEmpty()
            // These three coroutines are children of queryJob, so a newer load cancels all of them
            // together.
            launch {
                val contacts: List<ContactListItem> =
                    if (contactsPermissionAllowed && searchSources.contains(PHONE_CONTACTS)) {
                        queryPhoneContacts(query, false, globalSearchPageSize + 1)
                    } else {
                        ArrayList()
                    }
                onGlobalSearchSourceLoaded(contacts, query, PHONE_CONTACTS)
            }
            launch {
                val contacts: List<ContactListItem> =
                    if (searchSources.contains(SL2_CONTACTS)) {
                        querySL2Contacts(query, false, false, globalSearchPageSize + 1)
                    } else {
                        ArrayList()
                    }
                onGlobalSearchSourceLoaded(contacts, query, SL2_CONTACTS)
            }
            launch {
                val contacts: List<ContactListItem> =
                    if (exchangeSignedIn && searchSources.contains(CLOUD_CONTACTS_O365)) {
                        queryExchangeContacts(query, false, false, null, null, globalSearchPageSize + 1)
                    } else {
                        ArrayList()
                    }
                onGlobalSearchSourceLoaded(contacts, query, CLOUD_CONTACTS_O365)
            }
        }
        // Offline, the company part emits ScrollTopRequested and reports an empty result, so the
        // search can still complete. With STANDARD_ONLY or company not selected, it reports an
        // empty result at once.
        if (connectivityState.isConnected()) {
            if (contactTypeFilter != STANDARD_ONLY && selectedSources.contains(COMPANY_CONTACTS)) {
                val request = ContactSearchRequest(currentMemberId)
                request.isSearch = true
                request.query = searchQuery
                request.pageSize = globalSearchPageSize + 1
                request.status = MemberStatus.Active
                request.searchType = 1
                request.setSortBy(
                    if (sortOrder == NameSortOrder.FIRST_NAME) ContactSearchRequest.SortBy.DisplayName else ContactSearchRequest.SortBy.LastName
                )
                // Only isCleared is checked here; a reply for an older query is dropped later by
                // onGlobalSearchSourceLoaded.
                MemberTaskService.getInstance().queueListMembersAsync(request) { _, response ->
                    if (isCleared) {
                        return@queueListMembersAsync
                    }
                    val contacts: List<ContactListItem> =
                        response?.members?.items?.map { it.toSl2ContactItem() } ?: ArrayList()
                    onGlobalSearchSourceLoaded(contacts, query, COMPANY_CONTACTS)
                }
                return
            }
            onGlobalSearchSourceLoaded(ArrayList(), query, COMPANY_CONTACTS)
            return
        }
        uiEvent.value = Event(UiEvent.ScrollTopRequested)
        onGlobalSearchSourceLoaded(ArrayList(), query, COMPANY_CONTACTS)
    }

    /**
     * Drops the result unless a bundle exists and both its query and the current query equal the
     * filter, ignoring case. An empty result is stored without redrawing the list. Once all four
     * sources have reported, an empty bundle emits ListEmpty, and the bundle is cleared and
     * loading stops, so any further report is ignored.
     */
    fun onGlobalSearchSourceLoaded(list: List<ContactListItem>, filter: String, source: ContactSource) {
        val bundle = globalSearchBundle
        // Results of an outdated query are dropped.
        if (bundle != null && bundle.query.equals(filter, ignoreCase = true) && searchQuery.equals(filter, ignoreCase = true)) {
            when (source) {
                FAVOURITES -> {}
                PHONE_CONTACTS -> bundle.phoneContacts = list
                SL2_CONTACTS -> bundle.sl2Contacts = list
                COMPANY_CONTACTS -> bundle.companyDirectoryContacts = list
                CLOUD_CONTACTS_O365 -> bundle.cloudExchangeContacts = list
            }
            if (list.isNotEmpty()) {
                contactsLiveData.value = bundle.buildGlobalSearchList(globalSearchPageSize)
            }
            if (bundle.hasAllSourcesLoaded()) {
                if (bundle.hasNoContacts()) {
                    uiEvent.value = Event(UiEvent.ListEmpty(true, null, filter.isNotEmpty()))
                }
                globalSearchBundle = null
                loadingLiveData.value = false
            }
        }
    }

    /**
     * Does nothing without a cloud data source. Reading the filters and the selection state
     * happens on the IO dispatcher and the LiveData writes on the caller's dispatcher. When every
     * filter is selected no filtering is applied (null); otherwise only the flagged filters are
     * kept.
     */
    suspend fun loadExchangeContactFilters() {
        val dataSource = exchangeAccount ?: return
        val filters = withContext(Dispatchers.IO) { dataSource.getContactFilters() }
        val allSelected = withContext(Dispatchers.IO) { allSelected() }
        exchangeCategoryFiltersLiveData.value = filters
        categoryFiltersLiveData.value = if (allSelected) {
            null
        } else {
            withContext(Dispatchers.IO) { filters.filter { it.isFlagged() } }
        }
    }

    /**
     * Resets the filters in the data source on the IO dispatcher, then clears the filter and
     * reloads while keeping the old rows on screen.
     */
    fun resetExchangeContactCategoriesFilter() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) { exchangeAccount?.resetContactFilters() }
            categoryFiltersLiveData.value = null
            setSource(false)
        }
    }

    /**
     * The data source decides whether ids are matched against folder ids or category display
     * names. Ids with no matching filter are dropped; a null id list clears the filter. Example:
     * ids ["a", "x"] with only folder "a" known give one filter. The list is reloaded afterwards.
     */
    fun setExchangeContactFilters(exchangeContactFilterIds: List<String>?) {
        val dataSource = exchangeAccount ?: return
        categoryFiltersLiveData.value = if (dataSource.usesFolderFilters()) {
            exchangeContactFilterIds?.mapNotNull { id ->
                exchangeCategoryFiltersLiveData.value?.firstOrNull { it.folder?.folder?.id == id }
            }
        } else {
            exchangeContactFilterIds?.mapNotNull { id ->
                exchangeCategoryFiltersLiveData.value?.firstOrNull { it.category?.displayName == id }
            }
        }
        setSource(false)
    }

    /**
     * Returns true only while syncing with cloud selected. In the header view it also swaps the
     * cloud header for a copy with the new syncing flag, working on the default dispatcher. The
     * copy is only posted if the list was not replaced meanwhile.
     */
    fun mergeSyncStatusAndCategories(isSyncing: Boolean?, selectedSourceData: ContactSource?): Boolean {
        viewModelScope.launch(Dispatchers.Default) {
            if (selectedSource.value == null) {
                val originalList = contactsLiveData.value
                if (!originalList.isNullOrEmpty()) {
                    val newList = originalList.toMutableList()
                    val indexOfFirst = newList.indexOfFirst { it is ContactSourceHeader && it.sourceType == CLOUD_CONTACTS_O365 }
                    val originalVal = newList.getOrNull(indexOfFirst) as? ContactSourceHeader
                    var dataUpdated = false
                    if (originalVal != null && originalVal.syncing != isSyncing) {
                        newList.removeAt(indexOfFirst)
                        newList.add(indexOfFirst, originalVal.copy(syncing = isSyncing == true))
                        dataUpdated = true
                    }
                    if (dataUpdated) {
                        withContext(Dispatchers.Main) {
                            if (contactsLiveData.value === originalList) {
                                contactsLiveData.value = newList
                            }
                        }
                    }
                }
            }
        }
        return isSyncing == true && selectedSourceData == CLOUD_CONTACTS_O365
    }

    /**
     * Runs on the IO dispatcher, so without a data source SyncStopped is posted rather than set.
     * Each phone entry of a contact becomes its own row, and all rows are sorted by display name,
     * ignoring case, before headers are added.
     */
    suspend fun queryExchangeContacts(
        query: String,
        addFooter: Boolean,
        addHeaders: Boolean,
        folderIds: List<String>?,
        categoryIds: List<String>?,
        limit: Int?,
    ): List<ContactListItem> = withContext(Dispatchers.IO) {
        if (exchangeAccount == null) {
            uiEvent.postValue(Event(UiEvent.SyncStopped))
            return@withContext ArrayList<ContactListItem>()
        }
        val expandedContacts = ArrayList<ContactListItem>()
        // One more row than the limit tells whether another page exists.
        val results = ExchangeContactDao.searchContacts(query, sortOrder, categories = categoryIds, foldersIds = folderIds, limit = limit?.plus(1))
        // Example: limit 64 asks for 65 rows; 65 results mean another page exists and 64 or fewer
        // mean this is the last. A null limit is always the last page.
        val isLastPage = limit == null || results.size <= limit
        for (result in results) {
            // One list row per contact detail.
            for ((type, value) in result.contact.getPhoneEntries()) {
                val expanded = result.contact.duplicate()
                expanded.setPhone(type, value)
                expandedContacts.add(ExchangeContactItem(expanded, value, type, StringUtils.formatPhoneNumber(value)))
            }
        }
        expandedContacts.sortWith(
            compareBy<ContactListItem, String>(String.CASE_INSENSITIVE_ORDER) { it.getDisplayName(displayNameFormat).orEmpty() }
        )
        val contacts = (if (addHeaders) addAlphabetHeaders(expandedContacts) else expandedContacts).toMutableList()
        // A footer is only added to a non-empty list, so an empty result stays empty for the
        // ListEmpty check in loadSource.
        if (addFooter && contacts.isNotEmpty()) {
            addPaginationFooter(contacts, CLOUD_CONTACTS_O365, true, isLastPage, query.isEmpty())
        }
        contacts
    }

    /**
     * Fetches the page after the given response and merges it into the current rows. On success
     * the new response becomes the cursor and the footer offers more only when another page
     * exists. On an error the exception is reported, loading stops and an empty list is returned,
     * which loadNextExchangePage then shows.
     */
    suspend fun queryExchangeContactsNextPage(
        contacts: MutableList<ContactListItem>,
        response: ContactsResponse,
        addHeaders: Boolean,
        limit: Int?,
    ): List<ContactListItem> = withContext(Dispatchers.IO) {
        val dataSource = exchangeAccount
        if (dataSource == null) {
            // The list values are set on the main thread because this block runs on the IO
            // dispatcher.
            withContext(Dispatchers.Main) { uiEvent.value = Event(UiEvent.SyncStopped) }
            return@withContext ArrayList<ContactListItem>()
        }
        val nextPage = dataSource.fetchNextPage(response)
        val exception = nextPage.exception
        if (exception == null) {
            exchangeContactsResponse = nextPage
            val newContacts = ArrayList<ContactListItem>()
            for (contact in nextPage.contacts) {
                for ((type, value) in contact.getPhoneEntries()) {
                    val expanded = contact.duplicate()
                    expanded.setPhone(type, value)
                    val item = ExchangeContactItem(expanded, value, type, StringUtils.formatPhoneNumber(value))
                    contact.setPhone(type, value)
                    newContacts.add(item)
                }
            }
            // Headers and footers are rebuilt for the merged list.
            contacts.removeAll { it !is ExchangeContactItem }
            // The merged rows are sorted again, so rows of the new page fall into place among the
            // earlier ones before headers are rebuilt.
            val merged = (contacts + newContacts).toMutableList()
            merged.sortWith(
                compareBy<ContactListItem, String>(String.CASE_INSENSITIVE_ORDER) { it.getDisplayName(displayNameFormat).orEmpty() }
            )
            val result = if (addHeaders) addAlphabetHeaders(merged) else merged
            addPaginationFooter(result, CLOUD_CONTACTS_O365, false, nextPage.nextPage == null, nextPage.request.searchQuery.isEmpty())
            return@withContext result
        }
        onExchangeServerException(exception)
        withContext(Dispatchers.Main) { loadingLiveData.value = false }
        ArrayList<ContactListItem>()
    }

    /**
     * Reads device contacts on the IO dispatcher; callers check the contacts permission before
     * calling.
     */
    @SuppressLint("MissingPermission")
    suspend fun queryPhoneContacts(query: String, addHeaders: Boolean, limit: Int?): List<ContactListItem> =
        withContext(Dispatchers.IO) {
            // Grouping removes rows, so more rows are read to still fill the limit.
            val queryLimit = if (groupPhoneContacts && limit != null) limit * 4 else limit
            val deviceContacts = DeviceContactsManager.queryContacts(appContext, query, sortOrder, queryLimit)
            val phoneContacts = deviceContacts.map { it.toPhoneContactItem() }
            var contacts: List<ContactListItem> = phoneContacts
            if (groupPhoneContacts) {
                // Rows are grouped by contact id and only the first row of each group is kept, so
                // a contact with several numbers shows once.
                contacts = phoneContacts
                    .groupBy { it.contact.id }
                    .mapNotNull { (_, group) -> group.firstOrNull() }
            }
            if (limit != null) {
                contacts = contacts.take(limit)
            }
            // Grouped rows are sorted again by display name with the current name format, ignoring
            // case.
            if (groupPhoneContacts) {
                contacts = contacts.sortedWith(
                    compareBy<ContactListItem, String>(String.CASE_INSENSITIVE_ORDER) { it.getDisplayName(displayNameFormat).orEmpty() }
                )
            }
            if (addHeaders) {
                return@withContext addAlphabetHeaders(contacts)
            }
            contacts
        }

    /**
     * Reads SL2 contacts from the database for the current member and contact type filter, on the
     * IO dispatcher. Every row here is treated as an Sl2ContactItem. Secure contacts in the result
     * are subscribed for presence on the contacts list screen, so presence events can arrive for
     * them.
     */
    suspend fun querySL2Contacts(query: String, addHeaders: Boolean, favouritesOnly: Boolean, limit: Int?): List<ContactListItem> =
        withContext(Dispatchers.IO) {
            val dbContacts = ContactDao.getInstance().findContactsForLists(
                currentMemberId, sortOrder, favouritesOnly, query, contactTypeFilter, limit
            )
            ContactSorter.sortUsers(dbContacts)
            var contacts: List<ContactListItem> = dbContacts.map { it.toContactItem(displayNameFormat) }
            if (limit != null) {
                contacts = contacts.take(limit)
            }
            val secureIds = contacts.filter { (it as Sl2ContactItem).isSecure }.map { (it as Sl2ContactItem).id }
            if (secureIds.isNotEmpty()) {
                PresenceSubscriptionManager.getInstance().subscribe(
                    PresenceSubscriptionManager.Screen.CONTACTS_LIST, currentMemberId, secureIds
                )
            }
            if (addHeaders) {
                return@withContext addAlphabetHeaders(contacts)
            }
            contacts.toMutableList()
        }

    /**
     * Puts a header before the first contact and between any two neighbours whose section letters
     * differ. Example: Anna, Alex, Bob, 3com give [a, Anna, Alex, b, Bob, #, 3com]. The input must
     * already be sorted, or the same letter gets several headers.
     */
    fun addAlphabetHeaders(contacts: List<ContactListItem>): MutableList<ContactListItem> {
        if (contacts.isEmpty()) {
            return ArrayList()
        }
        val list = ArrayList<ContactListItem>()
        list.add(0, AlphabetHeader(contacts[0].getDisplayName(displayNameFormat).sectionLetter()))
        for (i in 0 until contacts.size - 1) {
            val current = contacts[i]
            val next = contacts[i + 1]
            val currentLetter = current.getDisplayName(displayNameFormat).sectionLetter()
            val nextLetter = next.getDisplayName(displayNameFormat).sectionLetter()
            list.add(current)
            if (!currentLetter.equals(nextLetter, ignoreCase = true)) {
                list.add(AlphabetHeader(next.getDisplayName(displayNameFormat).sectionLetter()))
            }
        }
        list.add(contacts[contacts.size - 1])
        return list
    }

    /**
     * Null or blank names give "", letters give the lower-case letter, and anything else gives
     * "#". Example: " émile" gives "é" and "42" gives "#".
     */
    fun String?.sectionLetter(): String {
        val first = this?.trim()?.getOrNull(0) ?: return ""
        if (first.isLetter()) {
            return first.toString().lowercase(Locale.ROOT)
        }
        return "#"
    }

    fun DeviceContact.toPhoneContactItem(): PhoneContactItem {
        return PhoneContactItem(this)
    }

    /**
     * Directory members count as secure and as coming from the directory, and keep their Member so
     * calling and messaging can use it without a database lookup. The name follows the display
     * format: full name for FIRST_LAST, display name otherwise.
     */
    fun Member.toSl2ContactItem(): Sl2ContactItem {
        val phone = phoneNumber
        return Sl2ContactItem(
            id = memberId,
            isSecure = true,
            name = if (displayNameFormat == NameDisplayFormat.FIRST_LAST) fullName else displayName,
            email = email,
            phoneNumber = phone,
            formattedPhoneNumber = PhoneNumberUtil.normalize(phone),
            standardContactType = null,
            presenceStatus = presenceStatus,
            isFromDirectory = true,
            member = this,
        )
    }

    /**
     * First page with more rows: loadMore when no query, searchOtherSources when a query was
     * typed. First and last page with a query: noMoreResults; without a query: no footer. A later
     * page only gets loadMore while more rows exist.
     */
    fun addPaginationFooter(
        list: MutableList<ContactListItem>,
        source: ContactSource,
        isFirstPage: Boolean,
        isLastPage: Boolean,
        isFilterEmpty: Boolean,
    ) {
        if (isFirstPage) {
            if (!isLastPage) {
                if (isFilterEmpty) {
                    list.add(Footer(source, loadMore = true))
                    return
                }
                list.add(Footer(source, searchOtherSources = true))
                return
            }
            if (!isFilterEmpty) {
                list.add(Footer(source, noMoreResults = true))
                return
            }
        } else if (!isLastPage) {
            list.add(Footer(source, loadMore = true))
        }
    }

    /**
     * Replaces the last loadMore footer with a copy carrying the progress flag and puts it at the
     * end. Returns whether a footer was found, so callers only post the list when it changed.
     */
    fun updateFooterProgress(list: MutableList<ContactListItem>, inProgress: Boolean): Boolean {
        val footer = list.lastOrNull { it is Footer && it.loadMore }
        if (footer != null && footer is Footer && list.remove(footer)) {
            list.add(footer.copy(loadingContacts = inProgress))
            return true
        }
        return false
    }

    /**
     * Needs a stored response for the current query that is not the last page; otherwise it
     * returns quietly. The next request copies that response's search criteria and asks for the
     * following page index, while the footer shows progress.
     */
    fun loadMoreCompanyContacts() {
        if (!connectivityState.isConnected()) {
            uiEvent.value = Event(UiEvent.ScrollTopRequested)
            return
        }
        val response = lastMembersResponse
        if (response == null || !response.searchCriteria.query.equals(searchQuery, ignoreCase = true) || response.members.isLastPage) {
            return
        }
        queryJob?.cancel()
        loadingLiveData.value = true
        contactsLiveData.value?.toMutableList()?.let { contacts ->
            if (updateFooterProgress(contacts, true)) {
                contactsLiveData.value = contacts
            }
        }
        val request = ContactSearchRequest(currentMemberId)
        request.isSearch = response.searchCriteria.isSearch
        request.query = response.searchCriteria.query
        request.pageSize = response.searchCriteria.pageSize
        request.status = response.searchCriteria.status
        request.searchType = response.searchCriteria.searchType
        request.setSortBy(response.searchCriteria.sortBy)
        request.pageIndex = response.searchCriteria.pageIndex + 1
        MemberTaskService.getInstance().queueListMembersAsync(request) { preExecuteResult, nextResponse ->
            if (isCleared || !request.query.equals(searchQuery, ignoreCase = true) || selectedSource.value != COMPANY_CONTACTS) {
                return@queueListMembersAsync
            }
            loadingLiveData.value = false
            // Each path that adds no rows turns the footer's progress flag off again so the
            // load-more can be tried once more.
            if (preExecuteResult == SyncResult.NO_INTERNET_CONNECTION) {
                uiEvent.value = Event(UiEvent.ScrollTopRequested)
                contactsLiveData.value?.toMutableList()?.let { contacts ->
                    if (updateFooterProgress(contacts, false)) {
                        contactsLiveData.value = contacts
                    }
                }
                return@queueListMembersAsync
            }
            if (nextResponse != null && nextResponse.success) {
                val members = nextResponse.members.items
                if (members.isNotEmpty()) {
                    val contacts = contactsLiveData.value?.toMutableList() ?: ArrayList()
                    // The old footer is removed before the page is appended; the page brings its
                    // own footer.
                    contacts.lastOrNull { it is Footer }?.let { contacts.remove(it) }
                    val nextPage = addAlphabetHeaders(members.map { it.toSl2ContactItem() }).toMutableList()
                    // Drop the leading letter header when the previous page already ends with that letter.
                    if (nextPage.firstOrNull() is AlphabetHeader) {
                        val lastContact = contacts.lastOrNull { it is Sl2ContactItem } as? Sl2ContactItem
                        val firstContact = nextPage.firstOrNull { it is Sl2ContactItem } as? Sl2ContactItem
                        // Example: the shown list ends with Mia and the next page starts with
                        // header "m" and Max, so that header is dropped.
                        if (lastContact != null && firstContact != null &&
                            lastContact.name.sectionLetter().equals(firstContact.name.sectionLetter(), ignoreCase = true)
                        ) {
                            nextPage.firstOrNull()?.let { nextPage.remove(it) }
                        }
                    }
                    val isLastPage = nextResponse.members.isLastPage
                    if (!isLastPage) {
                        lastMembersResponse = nextResponse
                    }
                    addPaginationFooter(nextPage, COMPANY_CONTACTS, false, isLastPage, request.query.isNullOrBlank())
                    contactsLiveData.value = contacts + nextPage
                    return@queueListMembersAsync
                }
                contactsLiveData.value?.toMutableList()?.let { contacts ->
                    if (updateFooterProgress(contacts, false)) {
                        contactsLiveData.value = contacts
                    }
                }
                return@queueListMembersAsync
            }
            uiEvent.value = Event(UiEvent.ApiError(nextResponse?.errorMessage ?: nextResponse?.message))
            contactsLiveData.value?.toMutableList()?.let { contacts ->
                if (updateFooterProgress(contacts, false)) {
                    contactsLiveData.value = contacts
                }
            }
        }
    }

    /**
     * Needs a stored cloud response for the current query with another page; otherwise it returns
     * quietly. The merged result replaces the whole list.
     */
    fun loadNextExchangePage() {
        if (!connectivityState.isConnected()) {
            uiEvent.value = Event(UiEvent.ScrollTopRequested)
            return
        }
        val response = exchangeContactsResponse
        if (response == null || !response.request.searchQuery.equals(searchQuery, ignoreCase = true) || response.nextPage == null) {
            return
        }
        queryJob?.cancel()
        queryJob = viewModelScope.launch {
            loadingLiveData.value = true
            contactsLiveData.value?.toMutableList()?.let { contacts ->
                if (updateFooterProgress(contacts, true)) {
                    contactsLiveData.value = contacts
                }
            }
            val currentContacts = contactsLiveData.value?.toMutableList() ?: ArrayList()
            val contacts = queryExchangeContactsNextPage(currentContacts, response, true, null)
            contactsLiveData.value = contacts
            loadingLiveData.value = false
            if (contacts.isEmpty()) {
                uiEvent.value = Event(UiEvent.ListEmpty(true, CLOUD_CONTACTS_O365, searchQuery.isNotEmpty()))
            }
        }
    }

    /**
     * Ignored while a bulk device import runs. A change for the current member reloads the list,
     * keeping the old rows, when the header view, SL2 or favourites is shown; other sources are
     * left alone.
     */
    private fun onContactListUpdated(data: Any?) {
        if (BulkDeviceContactsImportService.isServiceRunning(appContext)) {
            LogHelper.d(TAG, null, "ContactListUpdated: Ignore Updating. Bulk is in progress and fetching contacts also")
            return
        }
        val update = data as? ContactCallbackHandler.ContactListUpdate
        if (update != null && update.changes.isNotEmpty() && update.memberId == currentMemberId) {
            if (contactsLiveData.value != null) {
                val source = selectedSource.value
                viewModelScope.launch(Dispatchers.Default) {
                    if (source == null || source == SL2_CONTACTS || source == FAVOURITES) {
                        withContext(Dispatchers.Main) { setSource(false) }
                    }
                }
            }
        }
    }

    /**
     * Reposts a copy of the current list for an update of the current member, so observers receive
     * the rows again as a new list.
     */
    private fun onContactAvatarUpdated(data: Any?) {
        val update = data as? AvatarUpdate
        if (update != null && update.pictureId == currentMemberId) {
            val contacts = contactsLiveData.value ?: return
            viewModelScope.launch(Dispatchers.Default) {
                val updated = contacts.toMutableList()
                withContext(Dispatchers.Main) { contactsLiveData.value = updated }
            }
        }
    }

    private fun onContactProfileReceived(data: Any?) {
        val profile = data as? MemberInfo
        if (profile != null && profile.memberId == currentMemberId) {
            val contacts = contactsLiveData.value ?: return
            viewModelScope.launch(Dispatchers.Default) {
                val updated = contacts.toMutableList()
                withContext(Dispatchers.Main) { contactsLiveData.value = updated }
            }
        }
    }

    /**
     * Only acts in the header view or for SL2 contacts and when the presence data is non-empty and
     * matches currentMemberId; it then reposts a copy of the list.
     */
    private fun onMemberPresenceReceived(data: Any?) {
        val source = selectedSource.value
        if (source == null || source == SL2_CONTACTS) {
            val presence = data as? PresenceResponse
            if (presence != null && presence.version == currentMemberId && presence.presenceStatuses.isNotEmpty()) {
                val contacts = contactsLiveData.value ?: return
                viewModelScope.launch(Dispatchers.Default) {
                    val updated = contacts.toMutableList()
                    withContext(Dispatchers.Main) { contactsLiveData.value = updated }
                }
            }
        }
    }

    fun onStandardContactAvatarDeleted(data: Any?) {
        val avatar = data as? ContactAvatar
        if (avatar != null && avatar.memberId == currentMemberId) {
            val contacts = contactsLiveData.value ?: return
            viewModelScope.launch(Dispatchers.Default) {
                val updated = contacts.toMutableList()
                withContext(Dispatchers.Main) { contactsLiveData.value = updated }
            }
        }
    }

    /**
     * Only acts for the current member in the header view or for SL2 contacts, where it reposts a
     * copy of the list.
     */
    private fun onStandardContactProfileReceived(data: Any?) {
        val profile = data as? StandardContactProfile
        if (profile != null && profile.memberId == currentMemberId) {
            val source = selectedSource.value
            if (source == null || source == SL2_CONTACTS) {
                val contacts = contactsLiveData.value ?: return
                viewModelScope.launch(Dispatchers.Default) {
                    val updated = contacts.toMutableList()
                    withContext(Dispatchers.Main) { contactsLiveData.value = updated }
                }
            }
        }
    }

    /**
     * Data that is not an MSGraphException is ignored.
     */
    fun onExchangeContactSyncFailedUnauthorized(data: Any?) {
        val exception = data as? MSGraphException ?: return
        onExchangeServerException(exception)
    }

    /**
     * Reloads the filters after every finished sync. When cloud is shown and the data is true, the
     * pull-down indicator stops and the list reloads, keeping the old rows.
     */
    fun onExchangeContactSyncFinished(data: Any?) {
        viewModelScope.launch { loadExchangeContactFilters() }
        if (selectedSource.value == CLOUD_CONTACTS_O365) {
            if ((data as? Boolean) == true) {
                uiEvent.value = Event(UiEvent.PullDownSync(false))
                viewModelScope.launch { setSource(false) }
            }
        }
    }

    /**
     * Each received page reloads the filters, and reloads the list when cloud is shown.
     */
    fun onExchangeContactSyncPageReceived(data: Any?) {
        viewModelScope.launch { loadExchangeContactFilters() }
        if (selectedSource.value != CLOUD_CONTACTS_O365) {
            return
        }
        viewModelScope.launch { setSource(false) }
    }

    /**
     * Reloads favourites only after a successful status change for the current member that carries
     * member or standard contact statuses, and only while favourites are shown.
     */
    fun onUpdateContactFavoriteStatus(data: Any?) {
        viewModelScope.launch {
            if (selectedSource.value != FAVOURITES) {
                return@launch
            }
            val response = data as? FavoriteStatusResponse ?: return@launch
            if (!response.success) {
                return@launch
            }
            val request = response.params
            if (request.memberId != currentMemberId) {
                return@launch
            }
            if (request.memberStatuses.isEmpty() && response.params.standardContactStatuses.isEmpty()) {
                return@launch
            }
            setSource(false)
        }
    }

    /**
     * Uses postValue because it is also called from the IO dispatcher in
     * queryExchangeContactsNextPage. An unauthorized error additionally sends BackPressed.
     */
    fun onExchangeServerException(e: Exception) {
        uiEvent.postValue(Event(UiEvent.ApiError(e.localizedMessage)))
        if (e is MSGraphException && e.unauthorized) {
            onApiUnauthorizedError()
        }
        LogHelper.d(TAG, null, "processExchangeServerException. e=$e, msg=${e.message}")
    }

    fun onApiUnauthorizedError() {
        LogHelper.d(TAG, null, "onApiUnauthorizedError: Apply specific action for SL2 MI version.")
        uiEvent.postValue(Event(UiEvent.BackPressed))
    }

    /**
     * Marks the cloud source as signed in and reloads first, then marks the stored account
     * authorized for the saved user name and starts a contact sync for the member.
     */
    fun onSignedInToExchangeServer() {
        exchangeSignedIn = true
        setSource()
        val msAccount = PrefsStore.getMsAccount(appContext)
        val upn = msAccount?.username
        if (upn != null) {
            val account = exchangeAccount?.setAuthorized(appContext, upn, true)
            ConcatDebugLogger.log(
                "onSignedInToExchangeServer: set authorized=true for exchangeAcc=",
                account?.toRedactedString(),
                TAG,
                null,
            )
        } else {
            LogHelper.d(TAG, null, "onSignedInToExchangeServer: msAccount is NULL or UPN, unexpected.")
        }
        SyncManager.getInstance().startExchangeContactsSync(currentMemberId)
    }

    /**
     * The list reloads only when the trimmed query differs ignoring case. Example: "Ann" after
     * "ann" keeps the list. The term is recorded as recent either way.
     */
    fun onSearchQueryChanged(query: String?) {
        val trimmedQuery = query?.trim() ?: ""
        if (!trimmedQuery.equals(searchQuery, ignoreCase = true)) {
            searchQuery = trimmedQuery
            setSource()
        }
        saveRecentQuery(trimmedQuery)
    }

    /**
     * Moves a known term (matched ignoring case) to the front, or adds a new one there. Empty
     * terms are not recorded, and no cap applies until the terms are saved.
     */
    fun saveRecentQuery(query: String) {
        val filters = contactCategories ?: return
        if (query.isNotEmpty()) {
            val recent = filters.firstOrNull { filter -> filter.name.equals(query, true) }
            if (recent == null) {
                filters.add(0, ContactCategory(query))
                return
            }
            filters.remove(recent)
            filters.add(0, recent)
        }
    }

    /**
     * Removes the first term matching the given name ignoring case; returns false when the terms
     * were never loaded or nothing matched.
     */
    fun removeContactCategory(item: ContactCategory): Boolean {
        val categories = contactCategories ?: return false
        val index = categories.indexOfFirst { it.name.equals(item.name, true) }
        var removed: Boolean? = null
        if (index >= 0) {
            try {
                removed = contactCategories?.removeAt(index) != null
            } catch (e: Exception) {
            }
        }
        return removed ?: false
    }

    /**
     * An empty query returns the stored list itself; otherwise terms containing the query,
     * ignoring case. Never null.
     */
    fun filterCategories(query: String): List<ContactCategory> {
        val categories = if (query.isEmpty()) {
            contactCategories
        } else {
            contactCategories?.filter { cat -> cat.name.contains(query, true) }
        }
        return categories ?: ArrayList()
    }

    /**
     * An empty selection only emits VoiceStarted and changes nothing. Otherwise unavailable
     * sources are dropped, SL2 is used when none remain, and the list reloads.
     */
    fun setSelectedSources(sources: List<ContactSource>) {
        if (sources.isEmpty()) {
            uiEvent.value = Event(UiEvent.VoiceStarted)
            return
        }
        val filteredSources = sources.filter { availableSources.contains(it) }.toMutableList()
        if (filteredSources.isEmpty()) {
            filteredSources.add(SL2_CONTACTS)
        }
        selectedSources.clear()
        selectedSources.addAll(filteredSources)
        UserSettings.setFilteredSourcesHistory(sources, appContext)
        setSource()
    }

    /**
     * Emits either the error or the conversation to open, then always SearchCleared.
     */
    internal fun onConversationCreatedResult(conversationId: Long?, errorMessage: String?, requiresWhatsappTemplate: Boolean?) {
        when (conversationId) {
            null -> uiEvent.value = Event(UiEvent.ApiError(errorMessage))
            else -> uiEvent.value = Event(UiEvent.OpenConversation(conversationId))
        }
        uiEvent.value = Event(UiEvent.SearchCleared)
    }

    /**
     * Any result other than success emits an error, with VoiceError carrying the result when there
     * is one; SearchCleared follows in every case.
     */
    private fun onCallResultAccepted(callResult: VoiceManager.VoiceResult?) {
        if (VoiceManager.VoiceResult.VOICE_SUCCESS != callResult) {
            uiEvent.value = Event(if (callResult == null) UiEvent.ApiError() else UiEvent.VoiceError(callResult))
        }
        uiEvent.value = Event(UiEvent.SearchCleared)
    }

    /**
     * Offline, only ScrollTopRequested is emitted. Directory members are called with their Member.
     * Other SL2 rows are looked up on the IO dispatcher, by member id when secure and by contact
     * id otherwise; nothing happens when the lookup finds nothing. Device and cloud rows are
     * passed on directly.
     */
    fun onCallContact(contact: ContactListItem) {
        if (!connectivityState.isConnected()) {
            uiEvent.value = Event(UiEvent.ScrollTopRequested)
            return
        }
        when (contact) {
            is Sl2ContactItem -> {
                val member = contact.member
                if (member != null && contact.isFromDirectory) {
                    contactActions.callSL2Member(
                        viewModelScope, currentMemberId, null, member,
                        { uiEvent.value = Event(UiEvent.ProfileOpened) },
                        { result -> onCallResultAccepted(result) },
                    )
                    return
                }
                viewModelScope.launch {
                    val dbContact = withContext(Dispatchers.IO) { if (contact.isSecure) ContactDao.getInstance().getContactByMemberId(contact.id) else ContactDao.getInstance().getContact(contact.id) }
                    if (dbContact != null) {
                        contactActions.callContact(viewModelScope, currentMemberId, null, dbContact) { result ->
                            onCallResultAccepted(result)
                        }
                    }
                }
            }
            is PhoneContactItem -> contactActions.callDeviceContact(
                viewModelScope, currentMemberId, contact.contact,
                { uiEvent.value = Event(UiEvent.ProfileOpened) },
                { result -> onCallResultAccepted(result) },
            )
            is ExchangeContactItem -> contactActions.callExchangeContact(
                viewModelScope, currentMemberId, contact.contact,
                { uiEvent.value = Event(UiEvent.ProfileOpened) },
                { result -> onCallResultAccepted(result) },
            )
            else -> {}
        }
    }

    /**
     * Same routing as onCallContact, without the connectivity check; every non-directory
     * conversation uses the SMS channel.
     */
    fun onMessageContact(contact: ContactListItem) {
        when (contact) {
            is Sl2ContactItem -> {
                val member = contact.member
                if (member != null && contact.isFromDirectory) {
                    contactActions.messageSL2Member(
                        viewModelScope, currentMemberId, member,
                        { uiEvent.value = Event(UiEvent.ReloadRequested) },
                        this::onConversationCreatedResult,
                    )
                    return
                }
                viewModelScope.launch {
                    val dbContact = withContext(Dispatchers.IO) { if (contact.isSecure) ContactDao.getInstance().getContactByMemberId(contact.id) else ContactDao.getInstance().getContact(contact.id) }
                    if (dbContact != null) {
                        contactActions.messageStandardContact(
                            viewModelScope, currentMemberId, MessageType.SMS, dbContact, null, true,
                            { uiEvent.value = Event(UiEvent.ReloadRequested) },
                            this@ContactsMainFragmentViewModel::onConversationCreatedResult,
                        )
                    }
                }
            }
            is PhoneContactItem -> contactActions.messageDeviceContact(
                viewModelScope, currentMemberId, MessageType.SMS, contact.contact, null, true,
                { uiEvent.value = Event(UiEvent.ReloadRequested) },
                this::onConversationCreatedResult,
            )
            is ExchangeContactItem -> contactActions.messageExchangeContact(
                viewModelScope, currentMemberId, MessageType.SMS, contact.contact, null, true,
                { uiEvent.value = Event(UiEvent.ReloadRequested) },
                this::onConversationCreatedResult,
            )
            else -> {}
        }
    }

    /**
     * Reloads only when the permission state actually changed, so returning to the screen without
     * a change keeps the list.
     */
    fun refreshContactsPermission() {
        val allowed = PermissionsManager.hasContactsPermissions(appContext)
        if (allowed != contactsPermissionAllowed) {
            contactsPermissionAllowed = allowed
            setSource()
        }
    }

    /**
     * Pull-down only syncs SL2 or cloud; every other source, an offline device or a sync already
     * running just stops the indicator. SL2 runs a contact sync. Cloud first checks the cool down:
     * with the last sync 15 s ago and a limit of 20 s, no sync starts and the indicator stops.
     */
    fun makePullDownSync() {
        if (selectedSource.value != SL2_CONTACTS && selectedSource.value != CLOUD_CONTACTS_O365) {
            uiEvent.value = Event(UiEvent.PullDownSync(false))
            return
        }
        if (!connectivityState.isConnected()) {
            uiEvent.value = Event(UiEvent.ScrollTopRequested)
            uiEvent.value = Event(UiEvent.PullDownSync(false))
            return
        }
        if (SyncManager.isSyncing()) {
            uiEvent.value = Event(UiEvent.SyncStarted)
            uiEvent.value = Event(UiEvent.PullDownSync(false))
            return
        }
        if (selectedSource.value == SL2_CONTACTS) {
            SyncManager.getInstance().syncContacts(currentMemberId) { preExecuteResult, response ->
                if (isCleared) {
                    return@syncContacts
                }
                uiEvent.value = Event(UiEvent.PullDownSync(false))
                if (preExecuteResult == SyncResult.NO_INTERNET_CONNECTION) {
                    uiEvent.value = Event(UiEvent.ScrollTopRequested)
                    return@syncContacts
                }
                if (response == null || !response.isSuccessful()) {
                    uiEvent.value = Event(UiEvent.ApiError(response?.errorMessage ?: response?.message))
                }
            }
            return
        }
        if (selectedSource.value == CLOUD_CONTACTS_O365) {
            viewModelScope.launch {
                val lastSyncTime = withContext(Dispatchers.IO) { LastSyncTimeFetcher(this@ContactsMainFragmentViewModel).run() }
                // A new sync is only started after the cool down since the last one.
                if (System.currentTimeMillis() - lastSyncTime > syncCooldownMillis) {
                    if (!SyncManager.getInstance().startExchangeContactsSync(currentMemberId)) {
                        uiEvent.value = Event(UiEvent.PullDownSync(false))
                        LogHelper.d(TAG, null, "Sync wasnt initiated by pulldown")
                    }
                } else {
                    uiEvent.value = Event(UiEvent.PullDownSync(false))
                    LogHelper.d(TAG, null, "Too much attempts to sync. wait for $syncCooldownMillis ms")
                }
            }
        }
    }


    /**
     * A second contact list, separate from contactsLiveData; only the handlers reached through
     * handleUIEvent and the cloud merge methods below change it.
     */
    val contactList = MutableLiveData<List<ContactListItem>>()

    /**
     * One-shot actions for the screen, such as refreshing one row or telling that all cloud
     * contacts are loaded.
     */
    val actionLiveData = MutableLiveData<ConsumableEvent<ContactsMainAction>>()

    /**
     * Cloud rows gathered page by page; changed on the default dispatcher and read by
     * mergeExchangeContacts.
     */
    private val exchangeContacts = mutableListOf<ContactListItem>()

    /**
     * Letters of the list headers together with their position in the contact list.
     */
    val listHeadersLiveData: LiveData<List<Pair<Char, Int>>> = contactList.switchMap { list ->
        liveData {
            // This liveData builder gets no dispatcher, so the headers are computed on the main
            // dispatcher, unlike contactIndex.
            emit(getListHeaders(list))
        }
    }

    /**
     * Works on contacts, not headers: a new pair starts at each row whose first name letter,
     * upper-cased, differs from the previous pair. Example: Ann, Al, Bo give [('A', 0), ('B', 2)].
     * An empty name counts as '#', and other characters keep their own value, so "3d" gives '3'.
     */
    fun getListHeaders(list: List<ContactListItem>): List<Pair<Char, Int>> {
        val headers = mutableListOf<Pair<Char, Int>>()
        list.forEachIndexed { index, item ->
            val letter = item.formatName(displayNameFormat).firstOrNull()?.uppercaseChar() ?: '#'
            if (headers.lastOrNull()?.first != letter) {
                headers.add(letter to index)
            }
        }
        return headers
    }

    /**
     * Dispatches a UI event to its handler.
     */
    fun handleUIEvent(eventName: String, data: Any?) {
        // Takes the same event names as onUiEvent but sends several of them to handlers that
        // change contactList. Runs on the ViewModel scope; unknown names do nothing.
        viewModelScope.launch {
            when (eventName) {
                "EVENT_STANDARD_CONTACT_PROFILE_RECEIVED" -> onStandardContactProfileReceivedEvent(data)
                "EVENT_CONTACT_PROFILE_RECEIVED" -> onContactProfileReceivedEvent(data)
                "EVENT_EXCHANGE_CONTACT_PAGE_RECEIVED" -> onExchangeContactPageReceived(data)
                "EVENT_UPDATE_CONTACT_FAVORITE_STATUS" -> onUpdateContactFavoriteStatus(data)
                "EVENT_EXCHANGE_CONTACT_SYNC_FAILED_UNAUTHORIZED" -> onExchangeContactSyncFailedUnauthorized(data)
                "EVENT_CONTACT_AVATAR_UPDATED" -> onContactAvatarUpdated(data)
                "EVENT_STANDARD_CONTACT_AVATAR_DELETED" -> onStandardContactAvatarDeletedEvent(data)
                "EVENT_EXCHANGE_CONTACT_SYNC_FINISHED" -> onExchangeContactSyncFinished(data)
                "EVENT_CONTACT_LIST_UPDATED" -> onContactListUpdated(data)
                "EVENT_MEMBER_PRESENCE_STATUS_RECEIVED" -> onMemberPresenceStatusReceived(data)
                else -> Unit
            }
        }
    }

    /**
     * Finds the first non-favourite SL2 row with the profile's account id, loads that standard
     * contact on the default dispatcher and puts the new row in the same place.
     */
    private fun onStandardContactProfileReceivedEvent(data: Any?) {
        val profile = data as? ProfileResponse ?: return
        val list = contactList.value ?: return
        viewModelScope.launch(Dispatchers.Default) {
            val index = list.indexOfFirst {
                it is ContactListItem.SL2Contact && !it.isFavorite && it.accountId == profile.accountId
            }
            if (index < 0) return@launch
            val contact = ContactDao.getInstance().getStandardContact(profile.accountId) ?: return@launch
            val editedList = list.toMutableList()
            editedList.removeAt(index)
            editedList.add(index, contact.toContactItem(displayNameFormat))
            withContext(Dispatchers.Main) {
                // Only replace the list if it was not changed in the meantime
                if (contactList.value === list) {
                    contactList.value = editedList
                }
            }
        }
    }

    /**
     * Does not edit the list; it asks the screen to refresh the matching non-favourite SL2 row at
     * its index, but only if the list was not replaced meanwhile.
     */
    fun onStandardContactAvatarDeletedEvent(data: Any?) {
        val avatar = data as? ContactAvatar ?: return
        val list = contactList.value ?: return
        viewModelScope.launch(Dispatchers.Default) {
            val index = list.indexOfFirst {
                it is ContactListItem.SL2Contact && !it.isFavorite && it.accountId == avatar.standardContactId
            }
            if (index < 0) return@launch
            val item = list[index] as? ContactListItem.SL2Contact ?: return@launch
            withContext(Dispatchers.Main) {
                // Only refresh the item if the list was not replaced in the meantime
                if (list === contactList.value) {
                    actionLiveData.value = ConsumableEvent(ContactsMainAction.RefreshContact(item, index))
                }
            }
        }
    }

    /**
     * Replaces the gathered cloud rows with the given ones sorted by formatted name, ignoring
     * case; contactList itself is not touched.
     */
    fun queryExchangeContacts(contacts: List<ContactListItem.ExchangeContact>) {
        viewModelScope.launch(Dispatchers.Default) {
            val sortedContacts = contacts.sortedWith(
                compareBy(String.CASE_INSENSITIVE_ORDER) { it.formatName(displayNameFormat) }
            )
            exchangeContacts.clear()
            exchangeContacts.addAll(sortedContacts)
        }
    }

    /**
     * Each page is sorted on its own and appended, so the gathered rows are only sorted within
     * each page. The last page first sends ExchangeContactsLoaded; in both cases the gathered rows
     * are then merged into contactList, which is only posted when it changed.
     */
    fun queryExchangeContactsNextPage(page: List<ContactListItem>, hasMorePages: Boolean) {
        viewModelScope.launch(Dispatchers.Default) {
            val sortedPage = page.sortedWith(
                compareBy(String.CASE_INSENSITIVE_ORDER) { it.formatName(displayNameFormat) }
            )
            exchangeContacts.addAll(sortedPage)
            if (!hasMorePages) {
                withContext(Dispatchers.Main) {
                    actionLiveData.value = ConsumableEvent(ContactsMainAction.ExchangeContactsLoaded)
                    val list = contactList.value?.toMutableList() ?: return@withContext
                    if (mergeExchangeContacts(list, false)) {
                        contactList.value = list
                    }
                    Unit
                }
            } else {
                withContext(Dispatchers.Main) {
                    val list = contactList.value?.toMutableList() ?: return@withContext
                    if (mergeExchangeContacts(list, false)) {
                        contactList.value = list
                    }
                    Unit
                }
            }
        }
    }

    /**
     * Adds the loaded exchange contacts to the given list and tells whether the list changed.
     */
    fun mergeExchangeContacts(list: MutableList<ContactListItem>, replaceExisting: Boolean): Boolean {
        // With replaceExisting, every cloud row is removed first. Gathered rows not already in the
        // list by equality are appended. Example: list [A], gathered [A, B] adds B and returns
        // true; with nothing new and replaceExisting false it returns false.
        if (replaceExisting) {
            list.removeAll { it is ContactListItem.ExchangeContact }
        }
        val newContacts = exchangeContacts.filterNot { it in list }
        return list.addAll(newContacts) || replaceExisting
    }

    fun onExchangeContactPageReceived(data: Any?) {
        // Data that is not a list is ignored, and elements that are not cloud rows are dropped;
        // every page is treated as if more follow.
        val page = (data as? List<*>)?.filterIsInstance<ContactListItem.ExchangeContact>() ?: return
        queryExchangeContactsNextPage(page, hasMorePages = true)
    }

    private fun onContactProfileReceivedEvent(data: Any?) {
    }

    private fun onMemberPresenceStatusReceived(data: Any?) {
    }
}
