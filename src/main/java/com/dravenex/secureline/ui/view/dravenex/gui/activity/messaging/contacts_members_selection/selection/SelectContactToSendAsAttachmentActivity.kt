/*
 * Hosts a contact picker that hands one chosen contact back to the caller as a JSON result extra.
 * When the shared view model reports no current member, the activity sets it up for sharing with
 * the stored sync time and adds the contacts fragment. Events from that view model then drive the
 * screen. A selected contact finishes the activity with RESULT_OK, stop and refresh events show
 * and hide a blocking progress dialog, and errors show toasts. Callers tag the launch intent with
 * putSelectContactScreenType and read the result with getSharedContact.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.selection

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_conversation.NewConversationActivity
import com.dravenex.sl2_valritor.R
import app.contact.shared.ContactsMainActionsSharedViewModel
import app.contact.shared.ScheduledMessageEvent
import app.contacts.ui.ContactsMainFragment
import app.ui.binding.ActivityNewConversationBinding
import app.navigation.IntentFactory
import app.build.PrefsStore
import app.phone.ViewUtils
import vcard.VcfContact

class SelectContactToSendAsAttachmentActivity: BaseActivity() {

    companion object {
        private const val SELECTED_CONTACT_FOR_SHARE_RESULT_EXTRA =
            "SELECTED_CONTACT_FOR_SHARE_RESULT_EXTRA"

        /**
         * Writes the sharing mode under the "SCREEN_TYPE_PARAM" key of the launch intent.
         */
        fun putSelectContactScreenType(intent: Intent) {
            intent.putExtra(
                "SCREEN_TYPE_PARAM",
                NewConversationActivity.Mode.SELECT_CONTACT_FOR_SHARING
            )
        }


        /**
         * Reads the JSON stored by putSelectedContactExtra. A null intent passes a null string on
         * to fromJson.
         */
        fun getSharedContact(intent: Intent?): VcfContact? {
            return VcfContact.fromJson(intent?.getStringExtra(SELECTED_CONTACT_FOR_SHARE_RESULT_EXTRA))
        }
    }

    /**
     * Keeps the one dialog in use so it can be updated or dismissed later. It is null when no
     * dialog exists.
     */
    private var progressDialog: ProgressDialog? = null

    private lateinit var viewBinding: ActivityNewConversationBinding

    private lateinit var actionsSharedViewModel: ContactsMainActionsSharedViewModel

    public override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        viewBinding = ActivityNewConversationBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // Scoped to this activity, so the model and its pending events outlive configuration
        // changes.
        actionsSharedViewModel = ViewModelProvider(this).get(ContactsMainActionsSharedViewModel::class.java)
        observeActionResults()
        // Skips setup and the fragment transaction when the retained view model already has a
        // member, so a recreated screen does not add a second fragment.
        if (!actionsSharedViewModel.hasCurrentMember) {
            val syncStateTime = PrefsStore.getSyncStateTime(this)
            actionsSharedViewModel.initForSharing(syncStateTime)
            supportFragmentManager.beginTransaction().apply {
                add(
                    R.id.contactsFragmentContainer,
                    ContactsMainFragment.createFragment()
                )
                commit()
            }
        }
        configureViews()
        bindClickListeners()
    }

    public override fun onMAMDestroy() {
        // Dismissed before super so the dialog's window is not left attached to a destroyed
        // activity.
        dismissProgressDialog()
        super.onMAMDestroy()
    }

    private fun observeActionResults() {
        actionsSharedViewModel.actionsLiveData.observe(this) {
            // A null from consume() means there is no event to act on, and the observer returns
            // early.
            val action = it.consume() ?: return@observe
            handleActionState(action)
        }
    }

    private fun handleActionState(action: ScheduledMessageEvent) {
        when (action) {
            is ScheduledMessageEvent.OnContactSelectedForShare -> {
                val selectedContact = action.vcfContact
                // With no contact the screen stays open and only a toast is shown, so the user can
                // pick again.
                if (selectedContact == null) {
                    ViewUtils.showToast(this@SelectContactToSendAsAttachmentActivity, R.string.errorOccurredTryAgain)
                    return
                }
                val intent = IntentFactory.newResultActionIntent()
                intent.putSelectedContactExtra(selectedContact)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            is ScheduledMessageEvent.Stopped -> {
                showProgressDialog(R.string.preparingContact)
            }

            is ScheduledMessageEvent.Refreshed -> {
                dismissProgressDialog()
            }

            is ScheduledMessageEvent.ErrorApi -> {
                // Null or blank error text falls back to the generic message. For example, "  "
                // becomes errorOccurredTryAgain.
                val message = (action.errorText ?: "").ifBlank { getString(R.string.errorOccurredTryAgain) }
                Toast.makeText(this, message, Toast.LENGTH_LONG).show()
            }

            is ScheduledMessageEvent.Cleared -> {
                Toast.makeText(this, R.string.noNetworkConnection, Toast.LENGTH_LONG).show()
            }

            else -> {}
        }
    }

    /**
     * Declared as a member extension, so it is usable only inside this activity. It writes under
     * the same key that getSharedContact reads.
     */
    fun Intent.putSelectedContactExtra(
        vcfContact: VcfContact,
    ) {
        putExtra(
            SELECTED_CONTACT_FOR_SHARE_RESULT_EXTRA,
            vcfContact.toJson(),
        )
    }

    private fun bindClickListeners() {
        viewBinding.backButton.setOnClickListener(::onCloseClicked)
    }

    private fun onCloseClicked(v: View) {
        finish()
    }


    private fun configureViews() {
        viewBinding.title.setText(R.string.selectContact)
        viewBinding.convSubjectContainer.isVisible = false
        // INVISIBLE rather than GONE keeps the button's space in the header layout.
        viewBinding.doneButton.visibility = View.INVISIBLE
        viewBinding.selectedContactListHorizontal.isVisible = false
        viewBinding.selectedContactListVertical.isVisible = false
        viewBinding.selectedContactListVerticalContainer.isVisible = false
        viewBinding.selectedContactListHorizontalGroup.isVisible = false
    }

    private fun showProgressDialog(@StringRes message: Int) {
        // If a dialog is already showing, only its text changes, so repeated Stopped events do not
        // stack dialogs.
        progressDialog?.apply {
            if (isShowing) {
                setMessage(getString(message))
                return
            }
        }
        progressDialog = ProgressDialog(this).apply {
            setMessage(getString(message))
            // Not cancelable, so it closes only on a Refreshed event or on destroy.
            setCancelable(false)
            show()
        }
    }

    private fun dismissProgressDialog() {
        progressDialog?.apply {
            if (isShowing) dismiss()
        }
        // Cleared even when nothing was showing, so the next showProgressDialog builds a fresh
        // dialog.
        progressDialog = null
    }
}
