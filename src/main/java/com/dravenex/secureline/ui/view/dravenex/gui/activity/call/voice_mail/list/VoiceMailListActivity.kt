/*
 * Shows the signed-in member's voicemails in a searchable list, with swipe-to-refresh, per-item
 * options and multi-select deletion. Creation inflates the binding, can switch the active member
 * from an intent extra, then wires views, the options-dialog result listener and the LiveData
 * observers before asking the view model to load. User input goes to VoiceMailListViewModel, and
 * the screen redraws only from its LiveData and one-shot UI events. The isRemoving flag controls
 * selection mode: which toolbar buttons show, how the adapter draws rows, and what Back does.
 * Deletion runs through a confirmation dialog whose result returns in onDialogResult.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.call.voice_mail.list

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.build.PrefsStore
import app.calllog.CallSearchCriteria
import app.conversation.delete.EventBus
import app.image.CallHelper
import app.image.NetComMigration
import app.image.UiHelper
import app.navigation.IntentFactory
import app.session.MemberFacade
import app.ui.binding.VoiceMailListBinding
import app.voicemail.ui.VoiceMailListActivityBase
import app.voicemail.ui.VoiceMailListAdapter
import api.StorageFacade
import dagger.hilt.android.AndroidEntryPoint
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity
import com.dravenex.sl2_valritor.R
import app.notify.SyncResult
import dialogs.ConfirmDialog2
import ii.VoiceMailOptionsDialog
import privacy.navigateBack
import privacy.secureView
import privacy.setBackHandler

/**
 * Implements ConfirmDialog2.Listener so that the delete confirmation started in
 * deleteSelectedVoiceMails reports back through onDialogResult.
 */
@AndroidEntryPoint
class VoiceMailListActivity :
    VoiceMailListActivityBase(),
    ConfirmDialog2.Listener {

    companion object {
        /**
         * Intent extra holding a member id as a Long; when it is absent, onMAMCreate reads the
         * default -1, which means no switch.
         */
        const val MEMBER_ID_TO_SWITCH_KEY = "MEMBER_ID_TO_SWITCH"
    }

    /**
     * Only the delete request code is handled. The ids come from the argument bundle that
     * deleteSelectedVoiceMails attached to the dialog, so a null bundle or a missing array removes
     * nothing.
     */
    override fun onDialogResult(
        requestId: Int,
        resultData: Bundle?
    ) {
        when (requestId) {
            REMOVE_VOICE_MAIL_REQUEST_CODE -> {
                resultData
                    ?.getLongArray(REMOVE_VOICE_MAIL_RECORD_ID_KEY)
                    ?.toList()
                    ?.let { callLogRecordIds ->
                        viewModel.removeVoiceMailItem(callLogRecordIds)
                    }
            }
        }
    }

    /**
     * Cancelling the confirmation does nothing, so selection mode and the selected rows stay as
     * they were.
     */
    override fun onDialogCancelled() {}

    /**
     * The binding and view model are assigned before the early return, so onMAMPause and
     * onMAMDestroy can still use them even when the rest of setup is skipped.
     */
    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)

        viewBinding = VoiceMailListBinding.inflate(layoutInflater)

        setContentView(viewBinding.rootLayout)
        applyEdgeToEdgeTo(viewBinding.list, true)
        viewModel = ViewModelProvider(this)[VoiceMailListViewModel::class.java]

        // When this returns false, no listeners, observers or loads are set up for this instance.
        if (!redirectToLauncherIfNeeded()) {
            return
        }

        val memberIdSwitchedTo = intent.getLongExtra(MEMBER_ID_TO_SWITCH_KEY, -1)

        // Example: extra 42 with a stored value of 7 takes the switch path; extra 42 with a stored
        // 42, or no extra (-1), skips it.
        if (memberIdSwitchedTo != -1L) {
            val currentMemberId =
                PrefsStore.getSyncStateTime(this)
            if (currentMemberId != memberIdSwitchedTo) {
                PrefsStore
                    .isTimestampValid(
                        memberIdSwitchedTo,
                        this
                    )

                // Stores the new member's name under the current domain and user address, then
                // tells EventBus listeners about the switch with contact info built from the same
                // id.
                StorageFacade.getInstance().putStringEntry(
                    NetComMigration.getCurrentDomain(),
                    NetComMigration.getUserAddress(this),
                    MemberFacade.getInstance().getMemberName(memberIdSwitchedTo)
                )
                EventBus.getInstance().notifyListeners(
                    "EVENT_MEMBER_ID_SWITCHED",
                    UiHelper.buildContactInfo(memberIdSwitchedTo)
                )
            }
        }

        // setupListeners creates listAdapter through setupRecyclerView, and the voiceMails and
        // isRemoving observers use that lateinit field, so this order must stay.
        setupListeners()
        registerOptionsResultListener()
        bindViewModelObservers()

        viewModel.loadIfNeeded()
        viewModel.callLegacyVMIfRequired()

        // Back first leaves selection mode if it is on; only a second Back finishes the screen.
        setBackHandler {
            if (viewModel.isRemoving.value == true) {
                viewModel.hideRemoving()
            } else {
                finish()
            }
        }
    }

    override fun onMAMDestroy() {
        // Dismissed before super so no progress dialog stays attached to a destroyed window.
        dismissProgressDialog()
        super.onMAMDestroy()
    }

    override fun onMAMPause() {
        super.onMAMPause()
        // Clears focus from the search field when the screen leaves the foreground.
        viewBinding.searchEditText.clearFocus()
    }

    override fun onMAMResume() {
        super.onMAMResume()
        viewModel.cancelSearch()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun bindViewModelObservers() {
        // A null list is treated as empty, so the adapter always gets a list and the empty-state
        // panel still shows.
        viewModel.voiceMails.observe(this) { voiceMailRecords ->
            val actualRecords = voiceMailRecords ?: arrayListOf()

            listAdapter.submitItems(actualRecords)

            if (actualRecords.isEmpty()) {
                viewBinding.emptyListContainer.visibility = View.VISIBLE
                // The empty message depends on the search box: with "abc" typed it uses the
                // no-results-for-query text; with an empty box it uses the plain no-voicemails
                // text.
                val hasQuery =
                    viewBinding.searchEditText.text.isNullOrEmpty().not()
                viewBinding.emptyListText.text =
                    getString(
                        if (hasQuery) {
                            R.string.thereAreNoVoicemailsQuery
                        } else {
                            R.string.thereAreNoVoicemails
                        }
                    )

                viewBinding.list.contentDescription = getString(R.string.emptyList)
            } else {
                viewBinding.emptyListContainer.visibility = View.GONE
                // The list's accessibility description is set only while it is empty and is
                // cleared again once rows exist.
                viewBinding.list.contentDescription = ""
            }
        }

        // The badge shows only for a positive count; null and 0 both hide it.
        viewModel.voiceMailCount.observe(this) { count ->
            viewBinding.callLegacyVoiceMailButtonBadge
                .visibility =
                if (count != null && count > 0) View.VISIBLE else View.GONE
        }
        // Kept in a field and attached here. Each edit sends the whole current text to the view
        // model. The clear button uses INVISIBLE rather than GONE so the layout keeps its space.
        searchTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val searchQuery = s?.toString() ?: ""
                viewModel.onQueryChanged(searchQuery)
                viewBinding.clearSearchButton.visibility =
                    if (searchQuery.isEmpty()) View.INVISIBLE else View.VISIBLE
            }
        }.also {
            viewBinding.searchEditText.addTextChangedListener(it)
        }
        // Only stops a running refresh spinner when voicemail is unavailable; true leaves the
        // spinner alone.
        viewModel.isVoiceMailAvailable.observe(this) { available ->
            if (available != true) {
                if (viewBinding.swipeToRefresh.isRefreshing) {
                    viewBinding.swipeToRefresh.isRefreshing = false
                }
            }
        }

        viewModel.isBusy.observe(this) { isBusy ->
            viewBinding.progressToolBar
                .visibility =
                if (isBusy == true) View.VISIBLE else View.GONE
        }

        // A null from consume() ends the callback with no action, so each event is handled at most
        // once here.
        viewModel.uiEvents.observe(this) { event ->

            when (val state = event.consume() ?: return@observe) {
                is VoiceMailListState.CallResultState -> {
                    CallHelper.displayVoiceCallError(
                        this,
                        state.callResult
                    )
                }

                is VoiceMailListState.RefreshingState -> {
                    dismissProgressDialog()
                }

                is VoiceMailListState.CancelledState -> {
                    showUpdatingStatusProgress()
                }

                is VoiceMailListState.DeletingProgressState -> {
                    showDeletingProgress(state.itemsCount)
                }

                is VoiceMailListState.EmptyState -> {
                    Toast.makeText(
                        this,
                        R.string.sl2IsSyncingNow,
                        Toast.LENGTH_SHORT
                    ).show()
                }

                is VoiceMailListState.ReadyState -> {
                    // ReadyState reports the result as NO_INTERNET_CONNECTION through
                    // BaseActivity.
                    BaseActivity.handleConnectionResult(
                        this,
                        SyncResult.NO_INTERNET_CONNECTION
                    )
                }

                is VoiceMailListState.ErrorApiState -> {
                    // A missing server message falls back to the generic unknown-error string.
                    Toast.makeText(
                        this,
                        state.errorText ?: getString(R.string.unknownServerErrorErrMsg),
                        Toast.LENGTH_LONG
                    ).show()
                }

                is VoiceMailListState.IdleState -> {
                    finish()
                }
            }
        }

        // Toggling selection mode changes how every row is drawn, so the whole adapter is rebound
        // instead of single items. Back and call-legacy buttons swap with delete and cancel.
        viewModel.isRemoving.observe(this) { isSelectionEnabled ->
            val isEnabled = isSelectionEnabled == true

            listAdapter.setSelectionMode(isEnabled)
            listAdapter.notifyDataSetChanged()

            viewBinding.backButton.visibility = if (isEnabled) View.GONE else View.VISIBLE
            viewBinding.callLegacyVoiceMailButton
                .visibility =
                if (isEnabled) View.GONE else View.VISIBLE

            viewBinding.deleteButton.visibility = if (isEnabled) View.VISIBLE else View.GONE
            viewBinding.cancelButton.visibility = if (isEnabled) View.VISIBLE else View.GONE
        }
    }

    /**
     * Turns on selection mode and preselects the row chosen from the options dialog.
     */
    private fun onItemRemoved(callRecordId: Long) {
        viewModel.showRemoving()
        listAdapter.selectCallRecord(callRecordId)
    }

    private fun deleteSelectedVoiceMails() {
        // Collects the database row ids of all rows currently selected in the adapter.
        val voiceMailIds = listAdapter.getSelectedItems().map { it.rowId }.toLongArray()

        if (voiceMailIds.isEmpty()) {
            viewModel.removeVoiceMailItem(voiceMailIds.toList())
        } else {
            ConfirmDialog2.Params().apply {
                // The plural form follows the selection size, so 1 id picks the singular text and
                // 3 ids the plural.
                message = resources.getQuantityString(
                    R.plurals.removeVoiceMailAlert,
                    voiceMailIds.size
                )
                requestCode = REMOVE_VOICE_MAIL_REQUEST_CODE
            }.also { dialogParams ->
                Bundle().apply {
                    // The ids go with the dialog as arguments and come back unchanged in
                    // onDialogResult.
                    putLongArray(REMOVE_VOICE_MAIL_RECORD_ID_KEY, voiceMailIds)
                }.also { args ->
                    UiHelper.showDialog(
                        this,
                        ConfirmDialog2.CONFIRM_DIALOG_TAG,
                        ConfirmDialog2.newInstance(dialogParams, args)
                    )
                }
            }
        }
    }

    private fun setupListeners() {
        setupRecyclerView()
        setupSwipeRefresh()
        viewBinding.backButton.setOnClickListener {
            navigateBack()
        }
        viewBinding.cancelButton.setOnClickListener {
            navigateBack()
        }
        viewBinding.callLegacyVoiceMailButton.setOnClickListener {
            viewModel.updateLegacyVoiceMailState()
        }
        viewBinding.deleteButton.setOnClickListener {
            deleteSelectedVoiceMails()
        }
        viewBinding.deleteButton.secureView()
        viewBinding.clearSearchButton.setOnClickListener {
            // Setting empty text triggers the watcher, which sends an empty query and hides this
            // button.
            viewBinding.searchEditText.setText("")
        }
    }

    private lateinit var listAdapter: VoiceMailListAdapter

    private fun setupRecyclerView() {
        // The first callback opens the player for a tapped row. The second shows the options sheet
        // for that row, passing whether it is marked as updated.
        listAdapter = VoiceMailListAdapter(
            { openVoiceMail(it.rowId) },
            {
                UiHelper.showDialog(
                    this,
                    "VoiceMailOptionsBottomDialog",
                    VoiceMailOptionsDialog.newInstance(
                        recordId = it.rowId,
                        isNew = it.isVoiceMailUpdated
                    )
                )
            }
        )
        val horizontalDividerItemDecoration =
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            )

        getDrawable(
            R.drawable.horizontal_divider
        ).also { dividerDrawable ->
            horizontalDividerItemDecoration.setDrawable(dividerDrawable!!)
        }

        // Vertical list, not reversed, with the divider decoration drawn between rows.
        viewBinding.list
            .layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        viewBinding.list.adapter = listAdapter
        viewBinding.list
            .addItemDecoration(horizontalDividerItemDecoration)
    }

    private var progressDialog: ProgressDialog? = null

    /**
     * The field is reset only in the showing branch.
     */
    private fun dismissProgressDialog() {
        progressDialog?.also {
            if (it.isShowing) {
                it.dismiss()
                progressDialog = null
            }
        }
    }

    private fun showDeletingProgress(count: Int) {
        showProgress(
            resources
                .getQuantityString(R.plurals.deletingVMPleaseWait, count)
        )
    }

    /**
     * Any earlier dialog is dismissed first so at most one is held. No new dialog is created once
     * the activity is finishing, and the one shown cannot be cancelled by the user.
     */
    private fun showProgress(text: String) {
        dismissProgressDialog()

        if (isFinishing) {
            return
        }

        progressDialog = ProgressDialog(this).apply {
            setMessage(text)
            setCancelable(false)
            show()
        }
    }

    private fun showUpdatingStatusProgress() {
        showProgress(getString(R.string.updatingVMStatusPleaseWait))
    }

    /**
     * Request code and argument key shared by deleteSelectedVoiceMails and onDialogResult; they
     * must match for the delete result to be applied.
     */
    private val REMOVE_VOICE_MAIL_REQUEST_CODE = 1
    private val REMOVE_VOICE_MAIL_RECORD_ID_KEY =
        "REMOVE_VOICE_MAIL_RECORD_ID_EXTRA"

    private lateinit var viewBinding: VoiceMailListBinding
    private lateinit var viewModel: VoiceMailListViewModel
    private var searchTextWatcher: TextWatcher? = null

    private fun setupSwipeRefresh() {
        viewBinding.swipeToRefresh.setColorSchemeResources(R.color.mainBlueColor)
        // Pulling to refresh only asks for a connectivity check; the spinner is turned off by the
        // isVoiceMailAvailable observer.
        viewBinding.swipeToRefresh.setOnRefreshListener {
            viewModel.checkConnectivity()
        }
    }

    private fun openVoiceMail(callRecordId: Long) {
        startActivity(
            IntentFactory.newVoiceMailPlayerIntent(
                this,
                callRecordId,
                false
            )
        )
    }

    private fun registerOptionsResultListener() {
        // Bound to this activity's lifecycle, so results are delivered only while it is started.
        supportFragmentManager.setFragmentResultListener(
            "VOICE_MAIL_OPTIONS_REQUEST_KEY",
            this
        ) { requestKey, bundle ->
            if (requestKey == "VOICE_MAIL_OPTIONS_REQUEST_KEY") {
                val selectedCallRecordId =
                    VoiceMailOptionsDialog.getRecordId(bundle)
                val selectedOption =
                    VoiceMailOptionsDialog.getOption(bundle)
                // The option value from the dialog picks the action: open the player, mark the
                // record Listened, mark it New, or start selection with the record preselected.
                // Other values do nothing.
                when (selectedOption) {
                    1 -> {
                        openVoiceMail(selectedCallRecordId)
                    }

                    2 -> {
                        viewModel.changeVMRecordStatus(
                            callRecordId = selectedCallRecordId,
                            status = CallSearchCriteria.Listened
                        )
                    }

                    3 -> {
                        viewModel.changeVMRecordStatus(
                            callRecordId = selectedCallRecordId,
                            status = CallSearchCriteria.New
                        )
                    }

                    4 -> {
                        onItemRemoved(selectedCallRecordId)
                    }
                }
            }
        }
    }
}
