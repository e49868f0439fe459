/*
 * Lets the user pick a contact to call, reusing the new-conversation layout with the subject, done
 * button and selected-contact lists hidden. On creation it gets an activity-scoped
 * ContactsMainActionsSharedViewModel and subscribes to its one-shot events. It adds
 * ContactsMainFragment only when that view model has no current member. The events drive a
 * blocking progress dialog, toasts for network and API errors, and the call outcome, which closes
 * the screen on success or shows a voice-call error otherwise. The dialog is kept in one nullable
 * field, reused while it is showing, and released on destroy.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_call

import android.app.ProgressDialog
import android.os.Bundle
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.build.FeatureFlags
import app.build.PrefsStore
import app.client.VoiceManager
import app.contact.shared.ContactsMainActionsSharedViewModel
import app.contact.shared.ScheduledMessageEvent
import app.contacts.ui.ContactsMainFragment
import app.image.CallHelper.displayVoiceCallError
import app.ui.binding.ActivityNewConversationBinding
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity
import com.dravenex.sl2_valritor.R
import privacy.applyInsets

class NewCallActivity : BaseActivity() {
    private lateinit var viewBinding: ActivityNewConversationBinding
    private lateinit var actionsSharedViewModel: ContactsMainActionsSharedViewModel
    /**
     * Null whenever no dialog is held, since dismissProgressDialog always clears it.
     */
    private var progressDialog: ProgressDialog? = null

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)

        viewBinding = ActivityNewConversationBinding.inflate(layoutInflater, null, false)
        setContentView(viewBinding.root)

        // The provider is keyed to this activity, so the same instance is returned after a
        // configuration change.
        actionsSharedViewModel = ViewModelProvider(this)[ContactsMainActionsSharedViewModel::class.java]
        observeActions()

        if (FeatureFlags.edgeToEdgeEnabled) viewBinding.rootLayout.applyInsets(bottom = true)

        // When the view model already holds a member, this skips both the re-initialisation and a
        // second fragment add.
        if (!actionsSharedViewModel.hasCurrentMember) {
            val syncStateSet = PrefsStore.getSyncStateTime(this)

            actionsSharedViewModel.initForNewCall(syncStateSet)

            supportFragmentManager.beginTransaction()
                .add(R.id.contactsFragmentContainer, ContactsMainFragment(), null)
                .commit()
        }

        resetCallLayout()
        setClickListeners()
    }

    private fun observeActions() {
        actionsSharedViewModel.actionsLiveData.observe(this) { event ->
            val action = event.consume() ?: return@observe

            when (action) {
                is ScheduledMessageEvent.Stopped -> showProgressDialog(R.string.preparingContact)
                is ScheduledMessageEvent.Refreshed -> dismissProgressDialog()
                is ScheduledMessageEvent.Cleared -> {
                    Toast.makeText(this, R.string.noNetworkConnection, Toast.LENGTH_LONG).show()
                }
                is ScheduledMessageEvent.ErrorApi -> {
                    // Null and blank error text both fall back to the generic message: orEmpty
                    // turns null into an empty string, which ifBlank then replaces.
                    val message = action.errorText.orEmpty().ifBlank {
                        getString(R.string.errorOccurredTryAgain)
                    }
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
                }
                is ScheduledMessageEvent.CallResult -> {
                    when (action.callResult) {
                        // Only a successful call leaves this screen; every other result keeps it
                        // open and reports the error.
                        VoiceManager.VoiceResult.VOICE_SUCCESS -> finish()
                        else -> displayVoiceCallError(this, action.callResult)
                    }
                }
                // Events of the other screens sharing this view model are not shown here.
                else -> {}
            }
        }
    }

    private fun setClickListeners() {
        viewBinding.backButton.setOnClickListener { finish() }
    }

    private fun resetCallLayout() {
        viewBinding.title.setText(R.string.call)
        viewBinding.convSubjectContainer.isVisible = false
        // isInvisible hides the button but keeps its space in the layout, unlike the isVisible =
        // false calls around it.
        viewBinding.doneButton.isInvisible = true
        viewBinding.selectedContactListHorizontal.isVisible = false
        viewBinding.selectedContactListVertical.isVisible = false
        viewBinding.selectedContactListVerticalContainer.isVisible = false
        viewBinding.selectedContactListHorizontalGroup.isVisible = false
    }

    private fun showProgressDialog(@StringRes messageId: Int) {
        // A new dialog is built only when none is showing; a showing one just gets the new
        // message, so repeated Stopped events never stack dialogs.
        if (progressDialog == null || !progressDialog!!.isShowing) {
            progressDialog = ProgressDialog(this)
            progressDialog!!.setMessage(getString(messageId))
            // It cannot be cancelled by the user, so only a Refreshed event or destroy closes it.
            progressDialog!!.setCancelable(false)
            progressDialog!!.show()
        } else {
            progressDialog!!.setMessage(getString(messageId))
        }
    }

    private fun dismissProgressDialog() {
        if (progressDialog != null && progressDialog!!.isShowing) progressDialog!!.dismiss()

        // The field is cleared even when the dialog was not showing, so the next show always
        // builds a fresh one.
        progressDialog = null
    }

    override fun onMAMDestroy() {
        // Dismissing before super keeps a showing dialog from outliving the destroyed activity's
        // window.
        dismissProgressDialog()
        super.onMAMDestroy()
    }
}
