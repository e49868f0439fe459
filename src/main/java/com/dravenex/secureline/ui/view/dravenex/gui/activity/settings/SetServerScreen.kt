/*
 * Shows a settings screen with the current domain server, the VoIP account server and system
 * version details. onMAMCreate inflates the binding, registers the switch dialog result listener,
 * fills the server labels from stored data, then queues a system info request whose callback fills
 * the version labels. Each label falls back to the not-available string when its value is null or
 * blank, or when its lookup throws. viewBinding must be assigned in onMAMCreate before any other
 * method reads it.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings

import app.codec.SipAccount2 as Account
import android.os.Bundle
import android.view.View
import androidx.annotation.Keep
import androidx.lifecycle.lifecycleScope
import app.ui.binding.SetServerScreenBinding
import app.build.PrefsStore
import app.client.ComponentRegistry
import app.log.LogHelper
import app.model4.SystemInfo
import app.notify.SyncResult
import privacy.showToast
import app.request.GetSystemInfoRequest
import app.service.DeviceTaskService
import app.session.DomainFacade
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity
import com.dravenex.sl2_valritor.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class SetServerScreen : BaseActivity() {
    private val tag = "SetServerScreen"
    /**
     * Assigned only in onMAMCreate, so any method that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: SetServerScreenBinding

    public override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)

        viewBinding = SetServerScreenBinding.inflate(layoutInflater, null, false)
        val view: View = viewBinding.root
        setContentView(view)

        applyEdgeToEdgeTo(viewBinding.scrollView, false)

        // region // #### Top Of the Screen
        /** Back button */
        bindBackButton()
        // endregion

        // region // #### Bottom Of the Screen
        registerSwitchDialogListener()
        // Launches on the lifecycle scope and returns at once, so the request below is queued
        // without waiting for the server labels.
        updateServerUrlFromDb()
        // endregion

        requestServerDetails()
    }

    @Suppress("UNUSED_PARAMETER")
    fun closeScreen(view: View) {
        finish()
    }

    @Suppress("UNUSED_PARAMETER")
    fun onNetToComChanged(isNetToCom: Boolean) {
    }

    /**
     * Uses the same key that readNetToComFlag reads back.
     */
    fun buildSwitchArgs(isNetToCom: Boolean): Bundle {
        return Bundle().apply {
            putBoolean("SWITCH_FROM_NET_TO_COM", isNetToCom)
        }
    }

    fun onPlaceholder() {
    }

    @Keep
    fun getCurrentDomainUrl(): String {
        // Maps the platform info stored in prefs to a domain URL; updateServerUrlFromDb calls this
        // on the IO dispatcher.
        val domainUrlFirst: String =
            DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(this))
        return domainUrlFirst
    }

    fun requestServerDetails() {
        // Shown here and hidden in onServerDetailsResult whatever the outcome.
        viewBinding.progressBar.visibility = View.VISIBLE
        DeviceTaskService.getInstance()
            .queueSystemInfo(GetSystemInfoRequest(PrefsStore.getSyncStateTime(this))
            ) { state: SyncResult, info: SystemInfo? ->
                onServerDetailsResult(state, info)
            }
    }

    private fun onServerDetailsResult(
        preExecuteResult: SyncResult, info: SystemInfo?
    ) {
        // The callback may arrive on another thread, and the lifecycle scope runs the view updates
        // on the main thread.
        lifecycleScope.launch {
            viewBinding.progressBar.visibility = View.GONE

            // Labels are filled only for a non-null, successful result; otherwise they keep their
            // layout text and a toast explains the failure.
            if (info != null && info.isSuccessful) {
                // A null or blank value shows the not-available string, so a core version of "  "
                // displays as not available.
                info.coreVersion.let { coreVersion: String? ->
                    viewBinding.coreVersionText.text = if (coreVersion.isNullOrBlank())
                        getString(R.string.notAvailableString) else coreVersion
                }
                info.runtimeVersion.let { runtimeVersion: String? ->
                    viewBinding.runtimeVersionText.text = if (runtimeVersion.isNullOrBlank())
                        getString(R.string.notAvailableString) else runtimeVersion
                }
                info.osVersion.let { osVersion: String? ->
                    viewBinding.osVersionText.text = if (osVersion.isNullOrBlank())
                        getString(R.string.notAvailableString) else osVersion
                }
                info.osTime.let { osTime: String? ->
                    viewBinding.osTimeText.text = if (osTime.isNullOrBlank())
                        getString(R.string.notAvailableString) else osTime
                }
            }
            else {
                // Any other state, including one that arrives with null info, gets the generic
                // try-again message.
                if (preExecuteResult == SyncResult.NO_INTERNET_CONNECTION) {
                    val string: String = getString(R.string.noNetworkConnection)
                    showToast(this@SetServerScreen, string)
                }
                else {
                    val string: String = getString(R.string.errorOccurredTryAgain)
                    showToast(this@SetServerScreen, string)
                }
            }
        }
    }

    private fun bindBackButton() {
        viewBinding.backButton .setOnClickListener { v ->
            closeScreen(v)
        }
    }

    fun onDoneClicked(view: View) {
        finish()
    }

    fun updateServerUrlFromDb() {
        lifecycleScope.launch {
            // Exceptions thrown inside withContext are rethrown here, so they reach the catch
            // below and the label shows not available.
            viewBinding.serverText.text = try {
                withContext(Dispatchers.IO) {
                    val domainUrlFirst: String = getCurrentDomainUrl()
                    val split: List<String> =
                        domainUrlFirst.split("/")
                    split[0] + "//" + split[2] // https://host.example/path => https://host.example
                }
            } catch (ignore: Exception) {
                LogHelper.errorCategorized(tag, null, "Error occurred while getting domain url from database")
                getString(R.string.notAvailableString)
            }

            viewBinding.voipServerText.text = try {
                // Looked up on the main thread with the same sync state time value that
                // requestServerDetails sends.
                val account: Account? = ComponentRegistry
                    .getInstance()
                    .workQueue
                    .getCallRecord(PrefsStore.getSyncStateTime(this@SetServerScreen))
                // A null or blank transport becomes an empty first argument, and a null or blank
                // server URL becomes not available; transport null with server "sip.example"
                // formats with "" and "sip.example".
                if (account != null) getString(
                    R.string.textWithTwoStringArgColonDelimiter,
                    account.transport?.toString().let { transport: String? ->
                        if (transport.isNullOrBlank()) "" else transport
                    },
                    account.serverUrl.let { serverUrl: String? ->
                        if (serverUrl.isNullOrBlank()) getString(R.string.notAvailableString) else serverUrl
                    }
                ) ?: getString(R.string.notAvailableString)
                else
                    getString(R.string.notAvailableString)
            } catch (ignore: Exception) {
                LogHelper.errorCategorized(tag, null, "Error occurred while getting voip url from database")
                getString(R.string.notAvailableString)
            }
        }
    }

    private fun registerSwitchDialogListener() {
        // Bound to this activity as lifecycle owner, so results are delivered only while it is
        // started and the listener is removed on destroy; the key must match the one the dialog
        // sets.
        supportFragmentManager.setFragmentResultListener(
            "SWITCH_DOMAIN_MANUALLY_REQUEST_KEY",
            this
        ) { requestKey, bundle ->
            onSwitchDialogResult(requestKey, bundle)
        }
    }

    private fun onSwitchDialogResult(requestKey: String, result: Bundle) {
        // A missing DIALOG_RESULT counts as declined.
        if (result.getBoolean("DIALOG_RESULT", false)) {
            // Handle confirmation
            val args = result.getBundle("BUNDLE_DIALOG_RESULT")
            // Null when the nested bundle is absent or lacks the flag.
            val isNetToCom: Boolean? = args.readNetToComFlag()
            if (isNetToCom == null) {
                LogHelper.debugCategorized(tag, null, "netComMigration[serverScreen]: user approved migration, but migration type is NULL from Dialog")
                return
            }
        }

    }

    /**
     * Tells absence apart from false, which getBoolean alone cannot: a bundle without the key
     * yields null, one holding false yields false.
     */
    fun Bundle?.readNetToComFlag(): Boolean? {
        return if ((this != null) &&
            containsKey("SWITCH_FROM_NET_TO_COM")
        ) {
            getBoolean("SWITCH_FROM_NET_TO_COM")
        }
        else
            null
    }
}
