/*
 * Shows a full-screen, transparent popup with three fixed rows: a preview of the user's own
 * profile, the contact list, and adding a contact. All rows are built once in onViewCreated and
 * placed in the binding's container in that order. Each tap starts an intent built by
 * IntentFactory and then dismisses the popup. The window is configured before the view is
 * inflated, and the binding is cleared in onDestroyView.
 */
package app.dashboard.popup

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import app.build.PrefsStore
import app.contacts.ImageSize
import app.navigation.IntentFactory
import app.ui.binding.DialogPickLayoutBinding
import app.ui.binding.PickItemDialogBinding
import app.ui.binding.PickStaticItemBinding
import avatar.AvatarLoader2
import com.dravenex.sl2_valritor.R

class DashboardContactPopupDialog : DialogFragment() {

    /**
     * Non-null only while the view exists; addActions returns without adding anything when it is
     * null.
     */
    private var binding: DialogPickLayoutBinding? = null

    companion object {
        const val TAG = "DashboardContactPopupDialog"

        @JvmStatic
        fun newInstance(): DashboardContactPopupDialog {
            return DashboardContactPopupDialog()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        onCreate(savedInstanceState)
        // Window setup comes before inflation, because a window feature request has to come before
        // content is set.
        configureWindow()
        binding = DialogPickLayoutBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addActions()
    }

    private fun configureWindow() {
        dialog?.window?.let { window ->
            val layoutParams: WindowManager.LayoutParams = window.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = layoutParams
            dialog!!.setCancelable(true)
            window.requestFeature(Window.FEATURE_NO_TITLE)
            window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            window.setGravity(Gravity.CENTER)
        }
    }

    private fun addActions() {
        val binding = binding ?: return

        // This single value read from PrefsStore is used in two places: as the key for the profile
        // avatar, and as both identifiers of the profile intent opened on tap.
        val syncStateTime = PrefsStore.getSyncStateTime(context)
        val pickPreviewItemDialogBinding = PickItemDialogBinding.inflate(
            layoutInflater,
            null,
            false
        )
        // The count badge is hidden for the profile preview row.
        pickPreviewItemDialogBinding.countIndicator.visibility = View.GONE

        AvatarLoader2.getInstance().loadContact(
            pickPreviewItemDialogBinding.itemAvatar,
            syncStateTime,
            true,
            ImageSize.USER_PROFILE
        )
        pickPreviewItemDialogBinding.itemTitle.setText(R.string.showMyInfo)
        pickPreviewItemDialogBinding.itemContainer.setOnClickListener {
            openContactDetails(syncStateTime, it)
        }
        // The order of the addView calls sets the on-screen order: profile preview, contact list,
        // add contact.
        binding.itemsContainer.addView(pickPreviewItemDialogBinding.root)

        val contactListBinding = PickStaticItemBinding.inflate(
            layoutInflater, null, false
        )
        contactListBinding.itemIcon.setImageResource(R.drawable.format_list_bulleted_48px)
        contactListBinding.itemName.setText(R.string.contactList)
        contactListBinding.rootContainer.setOnClickListener {
            openContactList(it)
        }
        binding.itemsContainer.addView(contactListBinding.root)

        val addContactBinding = PickStaticItemBinding.inflate(
            layoutInflater, null, false
        )
        addContactBinding.itemIcon.setImageResource(R.drawable.ic_baseline_add_white_24)
        addContactBinding.itemName.setText(R.string.addContact)
        addContactBinding.rootContainer.setOnClickListener {
            openAddContact(it)
        }
        binding.itemsContainer.addView(addContactBinding.root)

    }

    private fun openAddContact(it: View) {
        val intent = IntentFactory.newAddContactIntent(context)
        startActivity(intent)
        dismiss()
    }

    /**
     * tag is the sync-state time captured when the rows were built, so a later change in
     * PrefsStore does not affect a popup that is already shown.
     */
    private fun openContactDetails(tag: Long, it: View) {
        val intent = IntentFactory.newProfileIntent(
            context,
            tag,
            tag,
            true
        )
        startActivity(intent)
        dismiss()
    }

    private fun openContactList(it: View) {
        // Builds the main screen intent with the values 3 and 0L as given.
        val intent = IntentFactory.newMainIntent(
            context,
            3,
            0L
        )
        startActivity(intent)
        dismiss()
    }
}
