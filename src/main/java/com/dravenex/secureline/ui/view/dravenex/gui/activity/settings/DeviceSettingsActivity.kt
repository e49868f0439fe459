/*
 * Shows the device settings screen, with warning rows for missing permissions and an action that
 * restores recorded calls and voicemails. Each resume rechecks the permissions and shows or hides
 * the rows; tapping a row requests the permission or opens a warning dialog, and denials are
 * reported in onRequestPermissionsResult. A sync builds a FIFO queue of members from stored ids
 * off the main thread, then asks for one member's recorded calls at a time, and event bus success
 * or failure events advance the queue or end the sync. The progress dialog and the queue are
 * shared state, cleared when a sync completes or fails.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings

import android.app.ProgressDialog
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.annotation.MainThread
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import app.build.PrefsStore
import app.calllog.RecordedCallsInfo
import app.client.DebugLog
import app.client.PermissionsManager
import app.client.VoiceManager
import app.conversation.delete.EventBus
import app.conversation.delete.UiEventHandler
import app.data2.SecureDataStore
import app.image.UiHelper
import app.log.LogHelper
import app.navigation.IntentFactory
import app.net.tls.NetworkMonitor
import app.notification2.NotificationHelper
import app.notify.SyncResult
import app.ui.binding.DeviceSettingsBinding
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity
import com.dravenex.sl2_valritor.R
import dialogs.ConfirmDialog2
import dialogs.WarningDialog2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.service.VoiceRecordingManager
import app.phone.ViewUtils
import java.util.LinkedList
import java.util.Queue
import voice2.SipConfig

/**
 * Display a device settings page, and handle related events
 */
class DeviceSettingsActivity : BaseActivity(), UiEventHandler {

    /**
     * Returns the shared NetworkMonitor directly, without going through the activity's lazy field.
     */
    companion object {
        @JvmStatic
        fun createNetworkHelper(): NetworkMonitor = NetworkMonitor.getInstance()
    }
    private val TAG = "DeviceSettingsActivity"

    private lateinit var viewBinding: DeviceSettingsBinding
    private var progressDialog: ProgressDialog? = null

    /**
     * The NetworkMonitor singleton is fetched on the first getNetworkHelper call, which happens in
     * startSync.
     */
    private val networkHelperLazy: Lazy<NetworkMonitor> = lazy { NetworkMonitor.getInstance() }

    /**
     * Members still to sync; the head is the member whose recorded calls are being fetched. It is
     * null when no sync is running: startSync sets it, and showSyncError and showSyncComplete
     * clear it.
     */
    private var pendingMembers: Queue<SipConfig>? = null

    /**
     * These codes tell onRequestPermissionsResult which row started a request;
     * fullScreenRequestCode is passed to the warning dialog instead.
     */
    private val voiceRequestCode = 8000
    private val notificationsRequestCode = 8001
    private val fullScreenRequestCode = 8002
    private val btConnectRequestCode = 8003


    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        viewBinding = DeviceSettingsBinding.inflate(layoutInflater, null, false)
        setContentView(viewBinding.rootLayout)
        applyEdgeToEdgeTo(viewBinding.scrollView, false)
        bindClickListeners()
    }

    override fun onMAMDestroy() {
        // Dismissing the dialog before the activity is destroyed keeps it from outliving the
        // activity's window.
        hideProgress()
        // Stops the event bus from calling onUiEvent on a destroyed activity.
        setEventSubscription(false)
        super.onMAMDestroy()
    }

    override fun onMAMResume() {
        super.onMAMResume()
        // Rechecking on every resume lets the rows reflect permissions the user changed while away
        // from this screen.
        checkPermissionsRequiredWarning()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Android passes empty arrays when the permission request was interrupted, so there is
        // nothing to evaluate.
        if (permissions.isEmpty()) {
            DebugLog.log(
                "onRequestPermissionResult. permissions arr is empty. rc=",
                requestCode,
                TAG,
                null
            )
            return
        }

        // One denial is enough; for example, grantResults [GRANTED, DENIED] counts as denied for
        // the whole request.
        val denied = grantResults.firstOrNull { it == PackageManager.PERMISSION_DENIED }

        if (denied != null) {
            if (requestCode == voiceRequestCode) {
                showErrorMessage(R.string.voiceLibraryPermissionsDeniedToast)
            } else if (requestCode == notificationsRequestCode) {
                // For notifications, the warning dialog uses the NOTIF_SETTINGS target and the
                // same request code.
                UiHelper.showDialog(
                    this, ConfirmDialog2.TAG,
                    WarningDialog2.createInstance(
                        this, R.string.permissionNotificationsRequired,
                        WarningDialog2.WarningTarget.NOTIF_SETTINGS, notificationsRequestCode
                    )
                )
            } else if (requestCode == btConnectRequestCode) {
                UiHelper.showDialog(
                    this, WarningDialog2.TAG,
                    WarningDialog2.newInstance(
                        this, R.string.btConnectPermissionsDeniedToast
                    )
                )
            }
        }
    }

    override fun onUiEvent(name: String, eventData: Any?) {
        // Handlers are posted to the main thread because they touch views and are marked
        // @MainThread; lifecycleScope drops them once the activity is destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            when (name) {
                "EVENT_GET_VOICE_SERVICE_RECORDED_CALLS_SUCCESS" ->
                    handleCallsSuccess(eventData)

                "EVENT_GET_VOICE_SERVICE_RECORDED_CALLS_FAILURE" ->
                    handleCallsFailure(eventData)
            }
        }
    }

    private fun setEventSubscription(subscribe: Boolean) {
        // The same id list is used to add and to remove listeners, so an unsubscribe matches the
        // earlier subscribe.
        val eventIds = arrayOf(
            "EVENT_GET_VOICE_SERVICE_RECORDED_CALLS_SUCCESS",
            "EVENT_GET_VOICE_SERVICE_RECORDED_CALLS_FAILURE"
        )
        if (subscribe) {
            EventBus.getInstance().addListeners(eventIds, this)
        } else {
            EventBus.getInstance().removeListenersFor(eventIds, this)
        }
    }

    @MainThread
    private fun handleCallsSuccess(eventData: Any?) {
        // A safe cast, so event data of any other type becomes null and the event is ignored.
        val recordedCallsInfo = eventData as? RecordedCallsInfo

        // Only the last page of a sync-enabled result finishes a member; earlier pages pass
        // through without effect.
        if (recordedCallsInfo?.settings?.syncEnabled == true
            && recordedCallsInfo.recordPage.isLastPage
        ) {
            val currentMember = getCurrentMember()
            // A success event that arrives with no queue, because the sync already ended, only
            // makes sure the progress dialog is gone.
            if (currentMember == null) {
                hideProgress()
                return
            }

            // Events for other members are ignored. Example: queue [A, B]; A's last page polls A
            // and syncs B; B's last page empties the queue and shows completion.
            if (currentMember.memberId == recordedCallsInfo.settings.memberId) {
                // Process next member
                removeCurrentMember()
                if (getCurrentMember() == null) {
                    showSyncComplete()
                    LogHelper.logDebug(TAG, null, "Sync Calls: Finished success")
                } else {
                    LogHelper.logDebug(TAG, null, "Sync Calls: Finished previous Member. Start next one")
                    syncNextMember()
                }
            }
        }
    }

    @MainThread
    private fun handleCallsFailure(eventData: Any?) {
        val recordedCallsInfo = eventData as? RecordedCallsInfo

        if (recordedCallsInfo?.settings?.syncEnabled == true) {
            val currentMember = getCurrentMember()

            // A failure is reported when it belongs to the current member, or when no member is
            // queued at all; failures for other members are ignored.
            if (currentMember == null
                || currentMember.memberId == recordedCallsInfo.settings.memberId
            ) {
                LogHelper.logDebug(TAG, null, "Sync Calls: Error processing")
                showSyncError(recordedCallsInfo.errorMessage)
            }
        }
    }

    private fun showProgress(@StringRes messageResId: Int) {
        // Does nothing while the activity finishes, so no dialog is attached to a closing window.
        if (!isFinishing) {
            if (progressDialog?.isShowing != true) {
                // The dialog cannot be cancelled, so it stays up until hideProgress. A call while
                // it is showing only swaps the message.
                progressDialog = ProgressDialog(this).apply {
                    setMessage(getString(messageResId))
                    setCancelable(false)
                }
                progressDialog?.show()
            }
            else {
                progressDialog?.setMessage(getString(messageResId))
            }
        }
    }

    private fun hideProgress() {
        progressDialog?.let { dialog ->
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
        // Dropping the reference makes the next showProgress build a fresh dialog.
        progressDialog = null
    }

    private fun checkPermissionsRequiredWarning() {
        lifecycleScope.launch {
            // The && short-circuits, so the IO-thread hasCall lookup runs only when call
            // permissions are missing. The row appears only when that lookup also returns true.
            val needCallPermissions = !PermissionsManager.isCallPermissionsGranted(this@DeviceSettingsActivity)
                    && withContext(Dispatchers.IO) {
                VoiceManager.getInstance()
                    .hasCall(PrefsStore.getSyncStateTime(this@DeviceSettingsActivity))
            }

            val hasNotificationPermission =
                PermissionsManager.hasNotificationPermissions(this@DeviceSettingsActivity)
            val hasFullscreenIntentAllowed =
                NotificationHelper.canUseFullScreenIntent(this@DeviceSettingsActivity)
            val hasBluetoothPermission =
                PermissionsManager.hasBluetoothPermissions(this@DeviceSettingsActivity)

            viewBinding.voicePermissionContainer.visibility =
                if (needCallPermissions) View.VISIBLE else View.GONE

            viewBinding.fullScreenIntentContainer.visibility =
                if (hasFullscreenIntentAllowed) View.GONE else View.VISIBLE

            viewBinding.notificationsPermissionContainer.visibility =
                if (hasNotificationPermission) View.GONE else View.VISIBLE

            viewBinding.btConnectPermissionContainer.visibility =
                if (hasBluetoothPermission) View.GONE else View.VISIBLE

            // The divider is shown when any of the four warning rows is visible.
            viewBinding.divider1.visibility = if (needCallPermissions || !hasNotificationPermission
                || !hasFullscreenIntentAllowed || !hasBluetoothPermission
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    private fun getNetworkHelper(): NetworkMonitor = networkHelperLazy.value

    private fun bindClickListeners() {
        viewBinding.backButton.setOnClickListener { finish() }
        viewBinding.showLogsPage.setOnClickListener {
            startActivity(IntentFactory.newLogSectionsIntent(this))
        }
        viewBinding.showHistoryPage.setOnClickListener {
            startActivity(IntentFactory.newHistoryIntent(this))
        }
        viewBinding.restoreCallsAndVMs.setOnClickListener { startSync() }

        viewBinding.voicePermissionContainer.setOnClickListener {
            PermissionsManager.requestMissingCallPermissions(this, voiceRequestCode)
        }

        // Full-screen intent access is not requested through a runtime permission call; the row
        // opens a warning dialog with the FULL_SCREEN_INTENT_ALLOWED target instead.
        viewBinding.fullScreenIntentContainer.setOnClickListener {
            UiHelper.showDialog(
                this, WarningDialog2.TAG, WarningDialog2.createInstance(
                    this,
                    R.string.permissionFullScreenNotificationsRequired,
                    WarningDialog2.WarningTarget.FULL_SCREEN_INTENT_ALLOWED,
                    fullScreenRequestCode
                )
            )
        }

        viewBinding.notificationsPermissionContainer.setOnClickListener {
            PermissionsManager.requestNotificationPermissions(
                this, notificationsRequestCode
            )
        }

        viewBinding.btConnectPermissionContainer.setOnClickListener {
            PermissionsManager.requestBluetoothPermissions(this, btConnectRequestCode)
        }
    }


    /**
     * A null or blank message falls back to the generic retry text. Clearing the queue makes any
     * later event find no current member.
     */
    fun showSyncError(errorMessage: String? = null) {
        hideProgress()
        ViewUtils.showToast(
            this,
            if (errorMessage.isNullOrBlank()) getString(R.string.errorOccurredTryAgain) else errorMessage
        )
        pendingMembers = null
    }

    /**
     * Peeks without removing, so repeated calls return the same member until removeCurrentMember.
     */
    fun getCurrentMember(): SipConfig? = pendingMembers?.peek()

    private fun syncNextMember() {
        val member = getCurrentMember()
        // An empty queue counts as a failure; for example, loadIds returning no ids ends the sync
        // with the error toast.
        if (member == null) {
            showSyncError()
            return
        }

        LogHelper.logDebug(TAG, null, "Sync Calls: Start Processing Member ID = " + member.memberId)

        // With a SUCCESS result, completion arrives later through the success or failure events;
        // any other result ends the sync at once.
        val result = VoiceRecordingManager.getInstance().getVoiceServerRecordedCalls(member, true)

        if (result != SyncResult.SUCCESS) {
            showSyncError()
        }
    }

    fun removeCurrentMember() {
        // Polling a null or empty queue changes nothing.
        pendingMembers?.poll()
    }

    fun startSync() {
        // Checks the network before showing progress or subscribing, so an offline tap only shows
        // a toast.
        if (getNetworkHelper().isDisconnected()) {
            ViewUtils.showToast(this, R.string.noNetworkConnection)
            return
        }

        showProgress(R.string.syncingCallsAndVoicemails)
        // The subscription is made before any request starts, so the first member's result event
        // cannot be missed.
        setEventSubscription(true)

        lifecycleScope.launch {
            // The ids are loaded on the IO dispatcher. Each id becomes a SipConfig with
            // syncEnabled set, because the event handlers ignore results without that flag.
            pendingMembers = withContext(Dispatchers.IO) {
                val allMemberIds = SecureDataStore.getInstance().loadIds()
                LogHelper.logDebug(TAG, null, "Sync Calls: All member IDs = " + allMemberIds.joinToString())

                val members = LinkedList<SipConfig>()
                for (id in allMemberIds) {
                    SipConfig(id).apply { syncEnabled = true }
                        .also { members.add(it) }
                }
                members
            }
            // Runs back on the main thread once the queue is assigned, starting with the first
            // member in load order.
            syncNextMember()
        }
    }

    fun showSyncComplete() {
        // Hides progress, tells the user, and clears the queue so stray events afterwards do
        // nothing.
        hideProgress()

        ViewUtils.showToast(
            this@DeviceSettingsActivity, R.string.syncComplete
        )

        pendingMembers = null
    }
}
