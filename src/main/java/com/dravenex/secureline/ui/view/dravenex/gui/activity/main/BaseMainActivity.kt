/*
 * Base class for main-screen activities that tracks sync state, starts the voice engine and keeps
 * a call banner and footer colored by call security. Events from two buses are relaunched on the
 * main dispatcher through lifecycleScope and end in updateCallBanner, which picks a single-call or
 * multi-call banner. Subclasses supply the footer, banner and overlay views. registerEvents must
 * be paired with unregisterEvents, which onMAMDestroy calls and which also dismisses any sync
 * progress dialog. startSyncIfNeeded sets the sync flags and shows a dialog only for a full sync,
 * and onSyncCompleted closes that dialog.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.main

import android.app.ProgressDialog
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.bridge.CallEventHandler
import app.bridge.EventListener
import app.clicks.ActiveCallsBottomDialog
import app.codec.SipCall
import app.contacts.StartScreen
import app.conversation.delete.EventBus
import app.conversation.delete.UiEventHandler
import app.di2.AppLifecycle
import app.image.UiHelper
import app.image.UserSettings
import app.build.PrefsStore
import app.log.LogHelper
import app.model3.LogCategory
import app.navigation.IntentFactory
import app.notify.SyncManager
import app.session.MemberFacade
import app.client.ComponentRegistry
import com.dravenex.secureline.ui.controller.manager.Launcher
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity
import com.dravenex.sl2_valritor.CTAppExtension
import com.dravenex.sl2_valritor.R
import theme.ThemeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.init.AppInit
import toast.ToastHelper
import ui.main.listeners.MainTaskOne
import ui.main.listeners.MainTaskTwo
import voice.VoiceManager2

abstract class BaseMainActivity : BaseActivity(), UiEventHandler, EventListener {

    companion object {

        /**
         * Lives in the companion, so every instance shares it. startSyncIfNeeded sets it, and here
         * only resetSyncInProgress or setSyncInProgress clear it.
         */
        private var syncInProgress = false

        fun resetSyncInProgress() {
            syncInProgress = false
        }

        fun isSyncInProgress(): Boolean = syncInProgress

        @JvmStatic
        fun setSyncInProgress(value: Boolean) {
            syncInProgress = value
        }

        @JvmStatic
        fun startSyncTask() {
            SyncManager.getInstance().runFullSync(CTAppExtension.getAppContext())
        }

        @JvmStatic
        fun stopSyncTask() {
            SyncManager.getInstance().runPartialSync()
        }
    }

    abstract fun getFooterView(): View?

    abstract fun getCallBannerView(): View

    abstract fun getOverlayView(): View



    private var progressDialog: ProgressDialog? = null

    /**
     * Read from UserSettings on every access, so isHomeScreen always reflects the current setting.
     */
    val startScreen: StartScreen
        get() = UserSettings.getStartScreen(this)

    val isHomeScreen: Boolean
        get() = startScreen === StartScreen.HOME

    /**
     * The call only chooses the route: an unended conference opens the incoming-call-with-id
     * screen, anything else opens the call-id screen. Both use id -1.
     */
    fun startCallScreen(sipCall: SipCall) {
        if (!sipCall.isEnded && sipCall.isConference) {
            startActivity(IntentFactory.newIncomingCallWithIdIntent(CTAppExtension.getAppContext(), -1))
        } else {
            startActivity(IntentFactory.newCallIdIntent(CTAppExtension.getAppContext(), -1))
        }
    }

    /**
     * If the engine is not started, the app lifecycle is started from this activity, and a failure
     * is logged and shown as a toast. If it is already started but no account is available, the
     * app is reinitialized.
     */
    fun startVoiceService(tag: String) {
        val vm = ComponentRegistry.getInstance().workQueue
        if (!vm.isEngineStarted) {
            try {
                LogHelper.debugCategorized(tag, null, "$tag. MainApp Starting from startVoiceService")
                AppLifecycle.startFromActivity(this)
            } catch (e: Exception) {
                LogHelper.logErrorWithException(tag, null, "startVoiceService:", e)
                Toast.makeText(this, R.string.exception_error, Toast.LENGTH_SHORT).show()
            }
        } else {
            LogHelper.debugCategorized(tag, null, "$tag. Attempt to start Voice Service. Voice service is already ready.")
            if (!VoiceManager2.isAccountAvailable()) {
                LogHelper.debugCategorized(tag, null, "$tag. Attempt to start Voice Service. No accounts configured. Need to restart voice.")
                AppInit.reinitialize()
                // The engine is re-initialized only if the lifecycle is initialized and the first
                // member has a call.
                if (AppLifecycle.initialized && vm.hasCall(MemberFacade.getInstance().firstMemberId)) {
                    LogHelper.debugCategorized(tag, null, "$tag. Attempt to start Voice Service. App is authorized, initialized, voice is configured. Restart voice.")
                    vm.initialize(CTAppExtension.getAppContext())
                }
            }
        }
    }

    /**
     * The overlay is visible while the sync-state LiveData is true. The observer is bound to this
     * activity's lifecycle, so it stops when the activity is destroyed.
     */
    open fun observeVisibility() {
        SyncManager.getSyncStateLiveData().observe(this) { visible: Boolean ->
            getOverlayView().visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    fun updateCallBanner() {
        val callBanner = getCallBannerView()

        // Only SipCall elements are kept. A count of 0 or 1 takes the single path, which hides the
        // banner for 0. Two or more calls show the banner that opens the active-calls dialog.
        val calls = SipCall.getNonSpecialCalls().filterIsInstance<SipCall>()
        val count = calls.size

        if (count <= 1) {
            showSingleCallBanner(callBanner, calls)
        } else {
            showMultiCallBanner(callBanner, calls)
        }
    }

    private fun showMultiCallBanner(banner: View, calls: List<SipCall>) {
        val color = bannerColor(calls)

        banner.visibility = View.VISIBLE
        banner.setBackgroundColor(color)
        banner.setOnClickListener {
            UiHelper.showDialog(this, "ActiveCallsBottomDialog", ActiveCallsBottomDialog())
        }
        setBannerColor(color)
    }

    private fun showSingleCallBanner(banner: View, calls: List<SipCall>) {
        if (calls.isNotEmpty()) {
            val color = bannerColor(calls)

            banner.visibility = View.VISIBLE
            banner.setBackgroundColor(color)
            banner.setOnClickListener {
                // The active call is looked up when the banner is clicked, not when it is built.
                // If no call is active at that moment, the click does nothing.
                val call = SipCall.getActiveNonSpecial() as? SipCall ?: return@setOnClickListener
                startCallScreen(call)
            }

            setBannerColor(color)
        } else {
            banner.visibility = View.GONE
            banner.setOnClickListener(null)
            setBannerColor(null)
        }
    }

    // Green while any call is not secure, blue when all calls are secure.
    private fun bannerColor(calls: List<SipCall>): Int {
        // A call without CallUserData counts as insecure. For example, one secure call plus one
        // call with no data gives green. An empty list would give blue.
        val anyInsecure = calls.any { call ->
            val ud = call.getUserData() as? CallEventHandler.CallUserData
                ?: return@any true
            !ud.isSecure
        }

        return if (anyInsecure) getColor(R.color.holo_green_dark)
        else getColor(R.color.mainBlueColorDark)
    }

    /**
     * Events may arrive on any thread, so the work is relaunched on Main to touch views. The
     * coroutine is cancelled with the activity lifecycle.
     */
    override fun onEvent(name: String?, source: Any?, data: Any?) {
        lifecycleScope.launch(Dispatchers.Main) {
            when (name) {
                "EVENT_CALL_UPDATED" -> onCallUpdated(data)
            }
        }
    }

    override fun onUiEvent(name: String?, data: Any?) {
        // Names not listed here are ignored. The list matches the names passed to addListeners in
        // registerEvents.
        lifecycleScope.launch(Dispatchers.Main) {
            when (name) {
                "EVENT_OUTGOING_CALL_INITIATED",
                "EVENT_INCOMING_CALL_INITIATED",
                "EVENT_CALL_DISCONNECTED" -> onCallEvent(data)

                "EVENT_SYNC_COMPLETE" -> onSyncCompleted(data)
            }

        }
    }

    private fun onCallEvent(data: Any?) {

        // The inner launch adds one more dispatch before the banner refresh.
        lifecycleScope.launch { updateCallBanner() }

    }

    private fun onCallUpdated(data: Any?) {
        lifecycleScope.launch { updateCallBanner() }
    }

    private fun onSyncCompleted(data: Any?) {
        lifecycleScope.launch {
            // The toast appears only when a dialog was showing and data is true. A partial sync
            // never shows a dialog, so it never produces this toast.
            if (progressDialog?.isShowing == true) {
                progressDialog?.dismiss()
                if (data == true) ToastHelper.showToast(R.string.syncComplete, Toast.LENGTH_SHORT)
            }
            progressDialog = null
            // Only the UiHelper flag is cleared here. The companion flag keeps its value.
            UiHelper.syncInProgress = false
        }
    }

    fun initObservers() {
        observeVisibility()
    }

    fun registerEvents() {
        // Call events are split across two buses, so unregisterEvents must remove the same names
        // from both.
        EventBus.getInstance().addListeners(
            arrayOf(
                "EVENT_OUTGOING_CALL_INITIATED",
                "EVENT_INCOMING_CALL_INITIATED",
                "EVENT_CALL_DISCONNECTED",
                "EVENT_SYNC_COMPLETE"
            ), this
        )
        app.bridge.EventBus.getInstance().subscribe("EVENT_CALL_UPDATED", this)
    }

    fun startSyncIfNeeded(tag: String) {
        // Both flags must be clear, and no UiHelper listener may be set, before a sync starts.
        // Setting both flags right away blocks a second start until they are cleared.
        if (!syncInProgress && !UiHelper.isListenerSet()) {
            syncInProgress = true
            UiHelper.syncInProgress = true
            if (!PrefsStore.isPartialSyncRequired(this)) {
                // The full sync shows a non-cancelable dialog, which onSyncCompleted or
                // onMAMDestroy dismisses.
                progressDialog = ProgressDialog(this).apply {
                    setMessage(getString(R.string.dashboardSl2SyncProgressMessage))
                    setCancelable(false)
                    show()
                }

                LogHelper.infoCategorized(tag, LogCategory.Sync, "Performing full Sync")
                runOnBackgroundThread(MainTaskOne())
            } else {
                LogHelper.infoCategorized(tag, LogCategory.Sync, "Performing partial Sync")
                runOnBackgroundThread(MainTaskTwo())
            }
        }
    }

    fun setBannerColor(color: Int?) {
        // Without a footer view, this call does nothing.
        val footer = getFooterView() ?: return
        // A null color restores the theme's actionBarBackground attribute, and falls back to white
        // if the attribute is not resolved.
        footer.setBackgroundColor(
            color ?: ThemeUtils.resolveColorAttr(
                footer.rootView.context,
                R.attr.actionBarBackground,
                getColor(R.color.white)
            )
        )
    }



    fun registerActiveCallsListener() {
        // The result comes from ActiveCallsBottomDialog. The selected id is converted to Int, and
        // an id with no matching call is ignored.
        supportFragmentManager.setFragmentResultListener(
            "ActiveCallsBottomDialog_REQUEST_KEY",
            this
        ) { _, bundle ->
            bundle?.let { ActiveCallsBottomDialog.getSelectedCallId(it) }?.let { id ->
                SipCall.findById(id.toInt())?.let { call ->
                    call.makeActive()
                    // The call is made active first, so the call screen opened with id -1 shows
                    // it.
                    startCallScreen(call)
                }
            }
        }
    }

    fun openHomeOrLauncher() {
        // The listener is cleared before navigating. With an active account the logged-out screen
        // opens, otherwise the login screen, and then this activity finishes.
        UiHelper.clearListener()
        if (Launcher.hasActiveAccount())
            startActivity(IntentFactory.newLoggedOutIntent(this))
        else
            startActivity(IntentFactory.newLoginIntent(this))

        finish()
    }

    override fun onMAMDestroy() {
        super.onMAMDestroy()
        // Unregistering stops bus events from reaching this activity after it is destroyed.
        // Dismissing the dialog keeps its window from outliving the activity.
        unregisterEvents()
        if (progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
        progressDialog = null
    }

    private fun unregisterEvents() {
        // This list must stay the same as the one in registerEvents, or listeners would keep a
        // reference to the destroyed activity.
        EventBus.getInstance().removeListenersFor(
            arrayOf(
                "EVENT_OUTGOING_CALL_INITIATED",
                "EVENT_INCOMING_CALL_INITIATED",
                "EVENT_CALL_DISCONNECTED",
                "EVENT_SYNC_COMPLETE"
            ), this
        )
        app.bridge.EventBus.getInstance().unsubscribe("EVENT_CALL_UPDATED", this)
    }


}
