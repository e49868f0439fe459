/*
 * Shows the license list kept in ConfigStore and asks ConfigService for fresh data. Create
 * subscribes to EVENT_LICENSES_LIST_RECEIVED on the EventBus, sends a request and queries the
 * store. When a matching LicenseReport arrives, the list is read again from the store and handed
 * to the adapter. Request failures only produce toasts. The subscription is removed on destroy.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.license

import android.os.Bundle
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.annotation.MainThread
import app.build.PrefsStore
import app.config2.CallFeature as BaseLicense
import app.config2.LicenseReport
import app.conversation.delete.EventBus
import app.conversation.delete.UiEventHandler
import app.data2.ConfigStore
import app.license.bind.LicenseAdapter
import app.notify.SyncResult
import app.configrequest.LicensesRequest
import app.service.ConfigService
import app.ui.binding.LicensesSettingsBinding
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity
import com.dravenex.sl2_valritor.CTAppExtension
import com.dravenex.sl2_valritor.R

class LicensesListActivity : BaseActivity(), UiEventHandler {

    /**
     * Lazy, so it is read from PrefsStore once and then reused for every store query and event
     * check; requestLicenses reads the same preference again on each call.
     */
    private val accountId by lazy { PrefsStore.getSyncStateTime(CTAppExtension.getAppContext()) }
    private lateinit var viewBinding: LicensesSettingsBinding
    private lateinit var licensesListAdapter: LicenseAdapter

    private fun setEventSubscription(subscribe: Boolean) {
        val eventName = "EVENT_LICENSES_LIST_RECEIVED"
        if (subscribe) EventBus.getInstance().subscribe(arrayOf(eventName), this)
        else EventBus.getInstance().unsubscribe(arrayOf(eventName), this)
    }

    /**
     * Only SUCCESS and NO_INTERNET_CONNECTION give feedback: SUCCESS with a null report shows a
     * generic server error, SUCCESS with success false shows the report's own message, and any
     * other result is silent.
     */
    private fun onLicensesRequestResult(result: SyncResult, status: LicenseReport?) {
        if (result == SyncResult.SUCCESS) {
            if (status == null) {
                Toast.makeText(this, R.string.unknownServerErrorErrMsg, Toast.LENGTH_SHORT).show()
            } else if (!status.success) {
                Toast.makeText(this, status.message, Toast.LENGTH_SHORT).show()
            }
        } else if (result == SyncResult.NO_INTERNET_CONNECTION) {
            Toast.makeText(this, R.string.noNetworkConnection, Toast.LENGTH_SHORT).show()
        }
    }

    fun loadLicenses() {
        ConfigStore.getInstance().queryLicenses(accountId) {
            showLicenses(it)
        }
    }

    @MainThread
    fun handleEventData(data: Any?) {
        // Events whose report has pagingInfo.parserOptions different from accountId are ignored,
        // as are all events once the activity is finishing.
        if (!isFinishing && data is LicenseReport && data.pagingInfo.parserOptions == accountId) loadLicenses()
    }

    override fun onUiEvent(eventName: String?, data: Any?) {
        if (eventName == "EVENT_LICENSES_LIST_RECEIVED") {
            // The bus may call from any thread, so the work is posted to the UI thread to satisfy
            // handleEventData's @MainThread rule.
            runOnUiThread { handleEventData(data) }
        }
    }

    fun setupRecyclerView() {
        viewBinding.swipeToRefresh.setColorSchemeResources(R.color.mainBlueColor)
        licensesListAdapter = LicenseAdapter(onClickCallback = {})
        val divider =
            DividerItemDecoration(this, LinearLayoutManager.VERTICAL)
        // The !! throws if the divider drawable cannot be loaded.
        divider.setDrawable(getDrawable(R.drawable.horizontal_divider)!!)
        viewBinding.licensesList.apply {
            layoutManager = LinearLayoutManager(this@LicensesListActivity)
            adapter = licensesListAdapter
            addItemDecoration(divider)
        }
    }

    private fun bindClickListeners() {
        viewBinding.syncButton.setOnClickListener { requestLicenses() }
        viewBinding.swipeToRefresh.setOnRefreshListener { requestLicenses() }
        viewBinding.backButton.setOnClickListener {
            finish()
        }
    }

    private fun showLicenses(licensesList: List<BaseLicense>?) {
        // A null list or a finishing activity leaves the screen unchanged, including the refresh
        // spinner.
        if (!isFinishing && licensesList != null) {
            licensesListAdapter.updateItems(licensesList)
            // An empty list shows the empty-state container and gives the list a spoken
            // description; a non-empty list clears that description.
            viewBinding.noLicensesContainer.isVisible = licensesList.isEmpty()
            viewBinding.licensesList.contentDescription = if (licensesList.isEmpty()) {
                getString(R.string.emptyList)
            } else {
                ""
            }
            viewBinding.swipeToRefresh.isRefreshing = false
        }
    }

    /**
     * The sync button and pull-to-refresh both come here; the result only drives toasts, while new
     * data reaches the screen through the bus event.
     */
    fun requestLicenses() {
        ConfigService.getInstance().getLicenses(
            LicensesRequest(PrefsStore.getSyncStateTime(this)),
            true
        ) { result, status ->
            onLicensesRequestResult(result, status)
        }
    }

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)

        viewBinding = LicensesSettingsBinding.inflate(layoutInflater)
        setContentView(viewBinding.rootLayout)
        applyEdgeToEdgeTo(viewBinding.licensesList, false)

        // Subscribing before the request is sent lets the list event triggered by this request
        // reach the screen.
        setEventSubscription(true)
        setupRecyclerView()
        bindClickListeners()
        requestLicenses()
        // Queries the store right away, so stored licenses can appear without waiting for the
        // request.
        loadLicenses()
    }

    override fun onMAMDestroy() {
        super.onMAMDestroy()
        // Unsubscribes after super.onMAMDestroy.
        setEventSubscription(false)
    }
}
