/*
 * Runs a screen where the user picks conversation admins from the participant list. On create it
 * inflates the layout, sets up a vertical participant list and a horizontal list of chosen admins,
 * subscribes to four view model streams, then opens the conversation using the member and
 * conversation ids read from the intent. Tapping a participant calls addAdmin and tapping a chosen
 * admin calls removeAdmin; the view model pushes back updated lists, a loading flag and one-shot
 * result events. The done button submits through the view model, and the result events drive the
 * progress dialog, toasts, scrolling and closing the screen.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.conversation_admins

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.conversation.admins.ConversationAdminsBaseActivity
import admins.EditConversationAdminsListAdapter as ConversationAdminsListAdapter
import app.conversation.admins.EditConversationAdminsBottomListAdapter
import app.contacts6.ContactListItem.SL2Contact
import app.image.ConsumableEvent
import app.phone.ViewUtils
import app.ui.binding.ActivityEditConversationAdminsBinding
import dagger.hilt.android.AndroidEntryPoint
import com.dravenex.secureline.ui.view.dravenex.util.LinearLayoutManagerSafe
import com.dravenex.sl2_valritor.R

@AndroidEntryPoint
class EditConversationAdminsActivity : ConversationAdminsBaseActivity() {

    /**
     * Assigned in onMAMCreate before anything reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: ActivityEditConversationAdminsBinding

    lateinit var viewModel: EditConversationAdminsViewModel

    /**
     * Created in setupAdapters, which must run before observeViewModel so the list observers find
     * both adapters ready.
     */
    lateinit var participantsAdapter: ConversationAdminsListAdapter
    internal lateinit var selectedAdminsHorizontalAdapter: EditConversationAdminsBottomListAdapter

    /**
     * Null whenever no dialog is owned; hideProgressDialog always resets it, so a later show
     * builds a new dialog.
     */
    var progressDialog: ProgressDialog? = null

    /**
     * An already showing dialog only gets its message changed, so repeated calls never stack
     * dialogs; a new one cannot be cancelled by the user.
     */
    private fun showProgressDialog(@StringRes message: Int) {
        if (progressDialog?.isShowing == true) {
            progressDialog?.setMessage(getString(message))
            return
        }

        progressDialog = ProgressDialog(this).apply {
            setMessage(getString(message))
            setCancelable(false)
            show()
        }
    }

    private fun hideProgressDialog() {
        progressDialog?.let { dialog ->
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
        // Cleared even when the dialog was not showing, so a dismissed instance is never reused.
        progressDialog = null
    }

    /**
     * Dismisses the dialog before the activity goes away, so no dialog window outlives it.
     */
    override fun onMAMDestroy() {
        hideProgressDialog()
        super.onMAMDestroy()
    }

    /**
     * Bound to this activity as lifecycle owner, so callbacks only arrive while it is active and
     * stop when it is destroyed.
     */
    private fun observeViewModel() {
        viewModel.events.observe(this, ::handleViewEvent)
        viewModel.loading.observe(this, ::updateProgressVisibility)
        viewModel.participantsList.observe(this, ::updateParticipants)
        viewModel.adminsList.observe(this, ::updateSelectedAdmins)
    }

    /**
     * Yields -1 when the extra is absent; that value still goes to viewModel.open, whose result
     * decides whether the screen stays.
     */
    fun getConversationId(intent: Intent): Long {
        return intent.getLongExtra("CONV_ID_EXTRA", -1)
    }

    fun getCurrentMemberId(intent: Intent): Long {
        return intent.getLongExtra("CURR_MEMBER_ID_EXTRA", -1)
    }

    fun setupAdapters() {
        // Both adapters receive the current member id.
        val currentMemberId = getCurrentMemberId(intent)

        val participantsLayoutManager =
            LinearLayoutManagerSafe(this, LinearLayoutManager.VERTICAL, false, 0)
        viewBinding.participantsList.apply {
            layoutManager = participantsLayoutManager
        }

        participantsAdapter =
            ConversationAdminsListAdapter(currentMemberId) { setParticipantClickHandler(it) }
        viewBinding.participantsList.adapter = participantsAdapter

        val selectedParticipantsLayoutManager =
            LinearLayoutManagerSafe(this, LinearLayoutManager.HORIZONTAL, false, 0)
        viewBinding.selectedParticipantsList.apply {
            layoutManager = selectedParticipantsLayoutManager
        }

        selectedAdminsHorizontalAdapter = EditConversationAdminsBottomListAdapter(
            currentMemberId
        ) { setSelectedAdminClickHandler(it) }
        viewBinding.selectedParticipantsList.adapter = selectedAdminsHorizontalAdapter
    }

    private fun setParticipantClickHandler(onItemClicked: SL2Contact) {
        viewModel.addAdmin(onItemClicked)
    }

    private fun setSelectedAdminClickHandler(onItemClicked: SL2Contact) {
        viewModel.removeAdmin(onItemClicked)
    }

    fun scrollToLastSelected() {
        viewBinding.selectedParticipantsList.scrollToPosition(
            selectedAdminsHorizontalAdapter.items.size - 1
        )
    }

    private fun setupClickListeners() {
        viewBinding.backButton.setOnClickListener(::onBackClick)
        viewBinding.doneButton.setOnClickListener(::onConfirmClick)
    }

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        viewBinding = ActivityEditConversationAdminsBinding.inflate(layoutInflater, null, false)
        setContentView(viewBinding.root)

        applyEdgeToEdgeTo(viewBinding.selectedParticipantsList, false)
        applyEdgeToEdgeTo(viewBinding.participantsList, false)

        // ViewModelProvider keeps the same instance across configuration changes, which is why
        // opened is checked below.
        viewModel = ViewModelProvider(this)[EditConversationAdminsViewModel::class.java]

        setupViews()
        observeViewModel()
        setupClickListeners()

        // Open the conversation once; close the screen if it cannot be opened
        if (!viewModel.opened) {
            // After a recreation the retained view model already reports opened, so open is not
            // called a second time.
            val currentMemberId = getCurrentMemberId(intent)
            val conversationId = getConversationId(intent)
            if (!viewModel.open(currentMemberId, conversationId)) {
                return finish()
            }
        }
    }

    private fun setupViews() {
        setupAdapters()
    }

    private fun handleViewEvent(event: ConsumableEvent<AdminResult>) {
        // A null from consume ends handling without any UI change.
        val result = event.consume() ?: return

        when (result) {
            is AdminResult.ErrorApi -> {
                // A null or blank error text, for example "  ", falls back to the generic retry
                // message.
                val message = (result.errorText ?: "").takeIf { it.isNotBlank() }
                    ?: getString(R.string.errorOccurredTryAgain)
                ViewUtils.showToast(this, message, Toast.LENGTH_LONG)
            }

            is AdminResult.Success -> {
                scrollToLastSelected()
            }

            is AdminResult.Loading -> {
                // This result closes the screen.
                finish()
            }

            is AdminResult.Canceled -> {
                // Shows the blocking progress dialog, or updates its message if one is already up.
                showProgressDialog(R.string.updatingAdminsProgress)
            }

            is AdminResult.Empty -> {
                ViewUtils.showToast(this, R.string.noNetworkConnection)
            }

            is AdminResult.Initial -> {
                // Dismisses any progress dialog shown by the branch above.
                hideProgressDialog()
            }
        }
    }

    private fun updateProgressVisibility(visible: Boolean?) {
        // A null value is treated like false and hides the indicator.
        viewBinding.progressIndicator.visibility = when (visible) {
            true -> View.VISIBLE
            else -> View.GONE
        }
    }

    private fun updateParticipants(list: List<SL2Contact>) {
        // Passes the activity's lifecycleScope to the adapter along with the new list.
        participantsAdapter.setItems(lifecycleScope, list)
        // Placeholder and accessibility text both depend on the list being empty, e.g. zero
        // participants shows the placeholder and sets the empty-list description.
        viewBinding.emptyListPlaceholder.visibility =
            if (list.isEmpty()) View.VISIBLE else View.GONE
        viewBinding.participantsList.contentDescription =
            if (list.isEmpty()) getString(R.string.emptyList) else ""
    }

    private fun updateSelectedAdmins(list: List<SL2Contact>) {
        // An empty list goes through setContactsAndNotify, a non-empty one through setContacts.
        if (list.isEmpty()) {
            selectedAdminsHorizontalAdapter.setContactsAndNotify(list)
        } else {
            selectedAdminsHorizontalAdapter.setContacts(list)
        }
        // The chosen-admins strip is hidden whenever no admin is selected.
        viewBinding.selectedParticipantsList.visibility =
            if (list.isNotEmpty()) View.VISIBLE else View.GONE
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onConfirmClick(view: View) {
        viewModel.onUpdateAdminsList()
    }

    companion object {

        /**
         * These keys must match the ones read by getCurrentMemberId and getConversationId, or the
         * screen receives -1 for each id.
         */
        fun putExtras(intent: Intent, currentMemberId: Long, conversationId: Long) {
            intent.apply {
                putExtra("CURR_MEMBER_ID_EXTRA", currentMemberId)
                putExtra("CONV_ID_EXTRA", conversationId)
            }
        }
    }
}
