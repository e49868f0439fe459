/*
 * Runs the contact settings screen: sort order and name format, deleting all contacts, importing
 * phone contacts and managing Exchange sync. Delete and resync start from an ActionDialog and come
 * back through onEntityAction. Import goes through a policy check, a back-office config fetch, the
 * contacts permission and a ConfirmDialog2 whose answer comes back through onActivityResult.
 * Deletion runs two jobs at once, a member-id removal and a batched standard-contact removal,
 * tracked by deleteInProgress and syncInProgress. The import controls follow the import service's
 * EventBus events, which are subscribed in onMAMCreate and unsubscribed in onMAMDestroy.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.build.PrefsStore
import app.build.RuntimeFlags
import app.client.PermissionsManager
import app.config2.DomainConfig
import app.config2.CallFeature
import app.contact.filter.ContactsPreferencesOptionsDialog
import contact.params.RemoveStandardContactsParam
import app.contacts.ContactSortOrder
import app.contacts.NameFormat
import app.contacts2.RemovedStandardContactsResult
import app.conversation.delete.EventBus
import app.conversation.delete.UiEventHandler
import app.conversation2.ConversationSettingsCache as FeatureAccessCache
import app.conversation2.LicenseCache
import app.data2.ContactDao
import app.data2.ConversationService
import app.data2.ExchangeContactDao
import app.devicecontacts.DeviceContactsManager
import dialogs.ActionDialog
import dialogs.ConfirmDialog2
import dialogs.WarningDialog2
import dialogs.WarningDialogFragment2 as WarningDialog
import app.exchange.ExchangeDataSourceProvider
import app.image.DialogUtils
import app.image.UserSettings
import app.log.LogHelper
import app.logging.AppLogger
import app.model3.Contact2
import app.model4.ContactResult
import app.notify.SyncManager
import app.notify.SyncResult
import app.phone.ViewUtils
import app.request.RemoveContactsRequest
import app.configrequest.BackOfficeConfigurationRequest
import app.service.ConfigService
import app.service.ContactManager
import app.security.SecurePolicyHolder
import app.ui.binding.ActivityContactPreferencesBinding
import com.dravenex.secureline.executive.service.BulkDeviceContactsImportService
import com.dravenex.secureline.executive.service.sync.exchange.ExchangeSyncService
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity
import com.dravenex.sl2_valritor.CTAppExtension
import com.dravenex.sl2_valritor.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ContactsSettingsActivity : BaseActivity(), ActionDialog.ActionListener, UiEventHandler,
    ConfirmDialog2.ConfirmListener {
    private val TAG: String = "ContactsSettingsActivity"

    companion object {
        /** The current member's id, which this screen acts for. */
        @JvmStatic
        fun getDefaultAccountId(): Long = PrefsStore.getSyncStateTime(CTAppExtension.getInstance())
    }
    /**
     * Resolved on first access and then fixed for the life of the activity; it reads the same
     * preference as getDefaultAccountId.
     */
    private val accountId: Long by lazy { PrefsStore.getSyncStateTime(CTAppExtension.getInstance()) }

    /**
     * Passed to the import ConfirmDialog2 and matched in onActivityResult; any other request code
     * is ignored there.
     */
    private val importRequestCode = 3000
    /**
     * Standard contacts per removal call; for example 1,200 contacts go out as 500, 500 and 200,
     * then a final call with an empty list clears syncInProgress.
     */
    private val batchSize = 500

    private lateinit var viewBinding: ActivityContactPreferencesBinding
    private lateinit var contactsPermissionActivityResultLauncher: ActivityResultLauncher<String>
    /**
     * Set while the member-id removal in deleteContacts is pending; cleared in handleDeleteResult.
     */
    private var deleteInProgress = false
    /**
     * Set while the standard-contact batches are running; cleared when the batch chain ends or
     * stops.
     */
    private var syncInProgress = false
    /**
     * Holds at most one dialog; it is null whenever nothing is shown.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Returns false whenever RuntimeFlags.isSupported() is false, without checking the license.
     */
    private suspend fun checkSignOutAllowed(): Boolean = if (RuntimeFlags.isSupported()) {
        LicenseCache.hasActiveLicense(accountId, CallFeature.CallFeatureType.SL2O365)
    } else false

    /**
     * Needs the license plus a data source that is non-null, connected and has contacts sync
     * enabled; a null data source makes the safe call yield false.
     */
    private suspend fun syncExchangeContactsAllowed(): Boolean {
        if (!LicenseCache.hasActiveLicense(accountId, CallFeature.CallFeatureType.SL2O365)) return false

        val dataSource = ExchangeDataSourceProvider.getDataSource()
        return dataSource?.isConnected() == true && dataSource.isContactsSyncEnabled()
    }

    fun resetState() {

    }

    /**
     * INVISIBLE rather than GONE keeps the icon's layout space, so the spinner and icon swap
     * without moving the row.
     */
    private fun updateButtonsEnabled(isProgress: Boolean) {
        viewBinding.deleteAllSL2ContactsButton.isEnabled = !isProgress
        viewBinding.deleteAllSL2ContactsIcon.visibility = if (isProgress) View.INVISIBLE else View.VISIBLE
        viewBinding.deleteAllSL2ContactsProgress.visibility = if (!isProgress) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Combines both flags so that finishing one delete job does not re-enable the button while the
     * other is still running.
     */
    private fun updateButtonsEnabledFromState() {
        updateButtonsEnabled(deleteInProgress || syncInProgress)
    }

    /**
     * Callback of removeContacts. Success shows nothing, no connection shows a toast, and a failed
     * result shows its own message. Any other pairing, such as a null result with a non-network
     * failure, shows nothing. It returns before touching state if the activity is finishing.
     */
    private fun handleDeleteResult(preExecuteResult: SyncResult, f: ContactResult?) {
        if (isFinishing) return
        deleteInProgress = false
        updateButtonsEnabledFromState()
        when {
            preExecuteResult == SyncResult.SUCCESS && f?.isSuccessful() == true -> {
                // done
            }

            preExecuteResult == SyncResult.NO_INTERNET_CONNECTION -> {
                Toast.makeText(this, R.string.noNetworkConnection, Toast.LENGTH_SHORT).show()
            }

            f != null && !f.isSuccessful() -> {
                Toast.makeText(this, f.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun deleteAllSL2Contacts() {
        lifecycleScope.launch(Dispatchers.IO) {
            // A null list from the DAO is treated as empty, which ends the flow with the
            // noContactsToDelete toast.
            val allSL2Contacts = ContactDao.getInstance().getContactList(accountId, true, false) ?: arrayListOf()

            if (allSL2Contacts.isEmpty()) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(
                        this@ContactsSettingsActivity,
                        R.string.noContactsToDelete,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                return@launch
            }

            // Secure contacts are removed by member id and the rest go through standard removal;
            // for example 2 secure contacts, one blocked, plus 1 other give deleteContacts one id
            // and deleteStandardContacts one contact.
            val otherTypes = allSL2Contacts.groupBy { it.isSecure() }

            // Only SL2 contacts that are neither locked nor read-only are deleted by id
            val typeASCContactIDs = otherTypes[true]
                ?.filter { !it.isBlocked() && !it.isPlaceholderFlag() }
                ?.map { it.memberId }
                ?: arrayListOf()

            // Both jobs start on Main because they change the button state; they then run side by
            // side, each clearing its own flag.
            withContext(Dispatchers.Main) {
                deleteContacts(typeASCContactIDs)
                deleteStandardContacts(otherTypes[false]?.toMutableList() ?: arrayListOf())
            }
        }
    }

    /**
     * An empty list returns before setting deleteInProgress, so the button state is decided by the
     * standard removal alone.
     */
    private fun deleteContacts(deleteList: List<Long>) {
        if (deleteList.isEmpty()) return

        deleteInProgress = true
        updateButtonsEnabledFromState()
        val request = RemoveContactsRequest(accountId)
        request.memberIds = ArrayList(deleteList)

        // The result comes back through handleDeleteResult.
        ContactManager.getInstance().removeContacts(request, this::handleDeleteResult)
    }

    /**
     * Handles one batch per call; onRemoveStandardResult calls it again with the remaining items,
     * so the chain ends when an empty list arrives and clears syncInProgress.
     */
    private fun deleteStandardContacts(list: List<Contact2>) {
        lifecycleScope.launch {
            if (list.isEmpty()) {
                syncInProgress = false
                updateButtonsEnabledFromState()
                return@launch
            }

            // Contacts are removed in batches; the rest is handled after the current batch succeeds
            val itemsToRemove = list.take(batchSize)
            val remainingItems = list.drop(batchSize)
            syncInProgress = true
            updateButtonsEnabledFromState()

            // Runs on IO because each contact needs a conversation lookup by standardId. A
            // non-null conversation id puts the id in the delete list; otherwise it goes to the
            // hide list. For example, a batch of 3 where only the first has a conversation yields
            // ([id1], [id2, id3]).
            val (removableStandardContactIds, retainStandardContactIds) = withContext(Dispatchers.IO) {
                val isSL2AssignedList = itemsToRemove.map { contact ->
                    val isSL2Assigned = ConversationService.getInstance()
                        .findStandardContactConversationId(accountId, contact.standardId) != null
                    isSL2Assigned to contact.standardId
                }

                val grouped = isSL2AssignedList.groupBy { it.first }

                val removableStandardContactIds = grouped[true]?.map { it.second } ?: arrayListOf()
                val retainStandardContactIds = grouped[false]?.map { it.second } ?: arrayListOf()

                removableStandardContactIds to retainStandardContactIds
            }

            // With no ids from this batch, the flag is cleared and the chain stops with a toast.
            if (removableStandardContactIds.isEmpty() && retainStandardContactIds.isEmpty()) {
                syncInProgress = false
                updateButtonsEnabledFromState()
                Toast.makeText(
                    this@ContactsSettingsActivity,
                    R.string.noStandardContactsFound,
                    Toast.LENGTH_SHORT
                ).show()
                return@launch
            }

            val removeParam = RemoveStandardContactsParam(accountId).apply {
                this.deleteStandardContactIds = removableStandardContactIds
                this.hideStandardContactIds = retainStandardContactIds
            }

            // The lambda captures remainingItems so the next batch is known when the result
            // arrives.
            ContactManager.getInstance().removeStandardContacts(
                removeParam
            ) { result, f -> onRemoveStandardResult(remainingItems, result, f) }
        }
    }

    /**
     * Only these three outcomes are handled. No connection and shutdown stop the chain and leave
     * later batches unprocessed. On success a failed result is only logged, and the next batch
     * still runs.
     */
    private fun onRemoveStandardResult(list: List<Contact2>, result: SyncResult, f: RemovedStandardContactsResult?) {
        lifecycleScope.launch {
            when (result) {
                SyncResult.NO_INTERNET_CONNECTION -> {
                    syncInProgress = false
                    updateButtonsEnabledFromState()
                    Toast.makeText(this@ContactsSettingsActivity, R.string.noNetworkConnection, Toast.LENGTH_SHORT).show()
                }

                SyncResult.SHUTDOWN -> {
                    syncInProgress = false
                    updateButtonsEnabledFromState()
                }

                SyncResult.SUCCESS -> {
                    if (f != null && !f.success) {
                        LogHelper.logError(TAG, null, "Error deleting updating contact from DeleteAll: " + f.errorMessage, null)
                    }
                    deleteStandardContacts(list)
                }
            }
        }
    }

    /**
     * The config callback, run inside lifecycleScope by handleConfigResult. A successful config
     * passes through the admin import check and then the permission check before importing.
     * Without success it reports a missing connection or the server message.
     */
    private fun onConfigResultSuspend(preExecRes: SyncResult, config: DomainConfig?) {
        val activity = this@ContactsSettingsActivity
        hideProgress()
        if (config != null && config.success) {
            if (FeatureAccessCache.getInstance().isImportAllContactsAllowed(accountId)) {
                if (PermissionsManager.hasContactsPermissions(activity)) {
                    importAllDeviceContacts(false)
                } else {
                    // The answer arrives in onPermissionResult, which resumes the same import path
                    // when the permission is granted.
                    contactsPermissionActivityResultLauncher.launch("android.permission.READ_CONTACTS")
                }
            } else {
                ViewUtils.showToast(activity, R.string.accessDeniedByAdmin)
            }
        } else if (preExecRes == SyncResult.NO_INTERNET_CONNECTION) {
            ViewUtils.showToast(activity, R.string.noNetworkConnection)
        } else {
            // A null or blank message falls back to the generic retry text.
            val message = config?.errorMessage
            ViewUtils.showMessage(
                activity,
                if (message.isNullOrBlank()) activity.getString(R.string.errorOccurredTryAgain) else message
            )
        }
    }

    private fun handleConfigResult(preExecRes: SyncResult, config: DomainConfig?) {
        // Launching in lifecycleScope keeps the dialog and toast work on the main thread and drops
        // it if the activity is destroyed.
        lifecycleScope.launch { onConfigResultSuspend(preExecRes, config) }
    }

    @SuppressLint("MissingPermission")
    private fun importAllDeviceContacts(k: Boolean) {
        if (!PermissionsManager.hasContactsPermissions(this)) return
        lifecycleScope.launch {
            // Disables the import button while the device query runs.
            updateImportUi(true)
            val allPhoneContacts = withContext(Dispatchers.IO) {
                try {
                    val contacts = DeviceContactsManager.queryContacts(
                        this@ContactsSettingsActivity,
                        null,
                        ContactSortOrder.FIRST_NAME,
                        null
                    )
                    // The import service reads each contact by its raw contact id. Ids are
                    // deduplicated so the count in the dialog and the import list hold each
                    // contact once.
                    ArrayList(contacts.map { it.contactRawId }.distinct())
                } catch (e: Exception) {
                    // A failed query is logged and yields an empty list, which leads to the
                    // noContactsFound toast.
                    AppLogger.error(TAG, null, "Error importing device contacts: ${e.message}")
                    arrayListOf()
                }
            }

            if (allPhoneContacts.isNotEmpty()) {
                // The import UI is left in progress here; the ENDED event handled in onUiEvent
                // clears it.
                if (k) {
                    BulkDeviceContactsImportService.startImport(
                        allPhoneContacts,
                        accountId,
                        this@ContactsSettingsActivity
                    )
                } else {
                    updateImportUi(false)
                    val dialogArgs = ConfirmDialog2.Args()
                    // The count is passed twice: once to pick the plural form and once as the
                    // format argument, so 1 contact picks the singular text.
                    dialogArgs.message = resources.getQuantityString(
                        R.plurals.doYouWantToImportAllPhoneContact,
                        allPhoneContacts.size,
                        allPhoneContacts.size
                    )
                    dialogArgs.requestCode = importRequestCode
                    DialogUtils.showDialog(
                        this@ContactsSettingsActivity,
                        ConfirmDialog2.TAG,
                        ConfirmDialog2.newInstance(dialogArgs, null)
                    )
                }
            } else {
                updateImportUi(false)
                Toast.makeText(this@ContactsSettingsActivity, R.string.noContactsFound, Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    /**
     * A granted permission goes straight to the confirmation step; a denial shows a warning and
     * nothing is imported.
     */
    private fun onPermissionResult(it: Boolean) {
        if (it) importAllDeviceContacts(false)
        else DialogUtils.showDialog(
            this,
            WarningDialog2.TAG,
            WarningDialog2.newInstance(this@ContactsSettingsActivity, R.string.contactsPermissionDenied)
        )
    }

    private fun initViews() {
        updateSL2Summary()
        updateExchangeSummary()

        updateExchangeButtonsVisibility()

        // Starts in progress if the service is already running, so reopening the screen during an
        // import keeps the button disabled.
        updateImportUi(BulkDeviceContactsImportService.isServiceRunning(this))

        viewBinding.mergeDuplicatedPhoneContactsToggle.isChecked = UserSettings.getMergeDuplicatedContacts(this)
        // Observing with this activity as owner ties the LiveData observer to its lifecycle.
        ExchangeSyncService.isSyncing.observe(this) { isSyncing ->
            updateSyncIcon(isSing = isSyncing == true)
        }
    }

    fun setImportProgress(isImporting: Boolean) {
        updateImportUi(isImporting)
    }

    /**
     * The user's choice returns through onEntityAction carrying the same WarningType.
     */
    private fun openConfirmDialog(targetDialog: WarningDialog.WarningType) {
        val actionDialog = ActionDialog.newInstanceNoEntity(targetDialog, true)
        DialogUtils.showDialog(this, ActionDialog.TAG, actionDialog)
    }

    private fun onCloseClicked(v: View) = finish()
    /**
     * Both option dialogs share one tag and return through the fragment result listener in
     * registerOptionsDialogListener.
     */
    private fun onPreferencesClicked(v: View) {
        val nameFormat = ContactsPreferencesOptionsDialog.newInstanceWithSortBy(
            ContactSortOrder.fromPreferences(this)
        )
        DialogUtils.showDialog(this, "ContactsPreferencesOptionsDialog", nameFormat)
    }

    private fun onOptionsClicked(v: View) {
        val nameFormat = ContactsPreferencesOptionsDialog.newInstanceWithNameFormat(
            NameFormat.fromPreferences(this)
        )
        DialogUtils.showDialog(this, "ContactsPreferencesOptionsDialog", nameFormat)
    }

    /**
     * A result bundle may carry a sort order, a name format or both; each value present is saved
     * and its summary refreshed.
     */
    private fun registerOptionsDialogListener() {
        supportFragmentManager.setFragmentResultListener(
            "ContactsPreferencesOptionsDialog_REQUEST_KEY", this
        ) { requestKey, bundle ->
            if (requestKey == "ContactsPreferencesOptionsDialog_REQUEST_KEY") {
                ContactsPreferencesOptionsDialog.sortByFromResult(bundle)?.let {
                    it.save(this)
                    updateSL2Summary()
                }
                ContactsPreferencesOptionsDialog.nameFormatFromResult(bundle)?.let {
                    it.save(this)
                    updateExchangeSummary()
                }
            }
        }
    }

    private fun setupClickListeners() {
        viewBinding.backButton.setOnClickListener(::onCloseClicked)
        viewBinding.sortByButton.setOnClickListener(::onPreferencesClicked)
        viewBinding.nameFormatButton.setOnClickListener(::onOptionsClicked)
        viewBinding.deleteAllSL2ContactsButton.setOnClickListener(::onDeleteContactsClicked)
        viewBinding.signOutFromExchangeServerButton.setOnClickListener(::onSignOutClicked)
        viewBinding.syncExchangeContactsButton.setOnClickListener(::onSyncExchangeClicked)
        viewBinding.importAllPhoneContactsButton.setOnClickListener { onImportContactsClicked() }
        // The toggle writes the merge setting at once; nothing else on this screen reads it back.
        viewBinding.mergeDuplicatedPhoneContactsToggle.setOnCheckedChangeListener(::onExchangeSwitchChanged)
    }

    private fun onDeleteContactsClicked(v: View) = openConfirmDialog(WarningDialog.WarningType.DELETE_CONTACTS)
    private fun onSignOutClicked(v: View) = openConfirmDialog(WarningDialog.WarningType.SIGN_OUT_FROM_MS_ACCOUNT)
    private fun onSyncExchangeClicked(v: View) = openConfirmDialog(WarningDialog.WarningType.RE_SYNC_EXCHANGE_CONTACT)

    private fun onExchangeSwitchChanged(b: CompoundButton, isChecked: Boolean) {
        UserSettings.setMergeDuplicatedContacts(isChecked, this)
    }

    /**
     * The policy gate runs before any network call; the progress dialog shown here is dismissed in
     * onConfigResultSuspend.
     */
    private fun onImportContactsClicked() {
        if (!SecurePolicyHolder.getInstance().getPolicy().isSyncAllowed()) {
            ViewUtils.showToast(this, R.string.accessDeniedByAdmin)
            return
        }

        showProgress(R.string.gettingConfigurations)
        ConfigService.getInstance().getBoConfig(BackOfficeConfigurationRequest(accountId), this::handleConfigResult)
    }

    /**
     * Refuses while a sync is running. Otherwise it clears the stored Exchange contact data before
     * asking SyncManager to start, and a false return shows an error toast.
     */
    private fun resyncExchange() {
        if (ExchangeSyncService.isSyncing.value == true) {
            ViewUtils.showToast(this, R.string.syncIsInProgress)
            return
        }
        ExchangeContactDao.clearExchangeContactData()
        if (!SyncManager.getInstance().startExchangeContactsSync(accountId)) {
            ViewUtils.showToast(this, R.string.errorOccurredTryAgain)
        }
    }

    override fun onUiEvent(name: String, data: Any?) {
        // Switches to Main so the view updates run on the UI thread whichever thread posts the
        // event.
        lifecycleScope.launch(Dispatchers.Main) {
            when (name) {
                "EVENT_ADDING_BULK_STANDARD_CONTACT_VIA_SERVICE_STARTED" -> updateImportUi(true)
                "EVENT_ADDING_BULK_STANDARD_CONTACT_VIA_SERVICE_ENDED" -> updateImportUi(false)
            }
        }
    }

    private fun subscribeBulkEvents(subscribe: Boolean) {
        // The same array is used to subscribe and unsubscribe, so both calls cover the same
        // events.
        val events = arrayOf(
            "EVENT_ADDING_BULK_STANDARD_CONTACT_VIA_SERVICE_STARTED",
            "EVENT_ADDING_BULK_STANDARD_CONTACT_VIA_SERVICE_ENDED"
        )
        if (subscribe) EventBus.getInstance().subscribe(events, this) else EventBus.getInstance().unsubscribe(events, this)
    }

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        // The binding must exist before initViews and the listeners, which all read viewBinding.
        viewBinding = ActivityContactPreferencesBinding.inflate(layoutInflater, null, false)
        setContentView(viewBinding.root)
        applyEdgeToEdgeTo(viewBinding.root, false)
        subscribeBulkEvents(true)
        initViews()
        setupClickListeners()
        registerOptionsDialogListener()

        // AndroidX requires registerForActivityResult to be called before the activity reaches
        // STARTED, so it is done during creation.
        contactsPermissionActivityResultLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) {
                onPermissionResult(it)
            }
    }

    override fun onMAMDestroy() {
        // The guard covers a destroy that happens before the launcher was assigned.
        if (::contactsPermissionActivityResultLauncher.isInitialized) {
            contactsPermissionActivityResultLauncher.unregister()
        }
        // Dismisses any open progress dialog so it does not outlive the activity window.
        hideProgress()
        subscribeBulkEvents(false)
        super.onMAMDestroy()
    }

    override fun onEntityAction(targetDialog: WarningDialog.WarningType?, correspondEntityId: Long?) {
        // Only delete and Exchange resync act here; other dialog types do nothing.
        when (targetDialog) {
            WarningDialog.WarningType.DELETE_CONTACTS -> deleteAllSL2Contacts()
            WarningDialog.WarningType.RE_SYNC_EXCHANGE_CONTACT -> resyncExchange()
            else -> {}
        }
    }

    override fun onTargetAction(targetDialog: WarningDialog.WarningType?) {
        //nothing
    }

    override fun onConfirmCancelled() {
    }

    /**
     * The two license checks run one after the other; the divider shows if either button is
     * visible.
     */
    private fun updateExchangeButtonsVisibility() {
        lifecycleScope.launch {
            val signOutAllowed = checkSignOutAllowed()
            val syncAllowed = syncExchangeContactsAllowed()

            viewBinding.signOutFromExchangeServerButton.isVisible = signOutAllowed
            viewBinding.syncExchangeContactsButton.isVisible = syncAllowed
            viewBinding.dividerExchangeContacts.isVisible = signOutAllowed || syncAllowed
        }
    }

    private fun updateSL2Summary() {
        viewBinding.sortByValue.text = ContactSortOrder.fromPreferences(this).label(this)
    }

    fun updateExchangeSummary() {
        viewBinding.nameFormatValue.text = NameFormat.fromPreferences(this).label(this)
    }

    /**
     * While syncing it shows the system sync drawable; otherwise it switches to the cloud drawable
     * and hides the view, so the icon is only seen during a sync.
     */
    private fun updateSyncIcon(isSing: Boolean?) {
        val imageView = viewBinding.syncExchangeContactsIcon
        val isVisible = isSing == true
        imageView.setImageResource(
            if (isVisible) {
                android.R.drawable.ic_popup_sync
            } else {
                R.drawable.cloud_48px
            }
        )
        ViewUtils.setVisible(imageView, isVisible)
    }

    /**
     * Enabled and activated both follow the opposite of inProgress; the icon is made INVISIBLE so
     * the spinner takes its place without changing the layout.
     */
    fun updateImportUi(inProgress: Boolean) {
        viewBinding.importAllPhoneContactsButton.isEnabled = !inProgress
        viewBinding.importAllPhoneContactsButton.isActivated = !inProgress
        viewBinding.importAllPhoneContactsProgress.isVisible = inProgress
        viewBinding.importAllPhoneContactsIcon.visibility = if (inProgress) View.INVISIBLE else View.VISIBLE
    }

    /**
     * A dialog already showing is reused with the new message; otherwise a non-cancelable dialog
     * is created, so the user cannot dismiss it while the config request runs.
     */
    private fun showProgress(@StringRes message: Int) {
        progressDialog?.apply {
            if (isShowing) {
                setMessage(getString(message))
                return
            }
        }

        progressDialog = ProgressDialog(this).apply {
            setMessage(getString(message))
            setCancelable(false)
            show()
        }
    }

    /**
     * Clears the field even if the dialog was not showing, so the next showProgress creates a
     * fresh one.
     */
    private fun hideProgress() {
        progressDialog?.apply {
            if (isShowing) dismiss()
        }
        progressDialog = null
    }

    /**
     * Only importRequestCode is handled; it runs the import again with true, which starts the bulk
     * import service.
     */
    override fun onActivityResult(requestCode: Int, data: Bundle?) {
        when (requestCode) {
            importRequestCode -> {
                importAllDeviceContacts(true)
            }
        }
    }
}
