/*
 * Shows a full-screen, cancellable popup with a transparent background that lists contact groups
 * plus two fixed rows: one opens the group list and one starts a new group. Creating the view sets
 * up the window and adds the two fixed rows. Once the view exists, the groups are requested
 * asynchronously from ContactRepository. The callback clears the container, adds one row per group
 * and then adds the fixed rows again, so the fixed rows end up below the groups. The inflated
 * binding is shared by these steps and set to null when the view is destroyed.
 */
package app.dashboard.popup

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import app.build.PrefsStore
import app.contacts.ImageSize
import app.data2.ContactRepository
import app.model3.Group2
import app.navigation.IntentFactory
import app.ui.binding.DialogPickLayoutBinding
import app.ui.binding.PickItemDialogBinding
import app.ui.binding.PickStaticItemBinding
import avatar.AvatarLoader2
import com.dravenex.sl2_valritor.R

class DashboardGroupPopupDialog : DialogFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; the methods that add rows check it, so
     * calls made while it is null add nothing.
     */
    private var binding: DialogPickLayoutBinding? = null

    /**
     * Runs before the layout is inflated; if the dialog or its window is null, nothing is changed.
     */
    private fun setupDialogWindow() {
        dialog?.window?.let { window ->
            val params = window.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = params
            dialog!!.setCancelable(true)
            window.requestFeature(STYLE_NO_TITLE)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL)
        }
    }


    /**
     * Appends the two fixed rows to the end of itemsContainer. It runs once when the view is
     * created and again after every refresh, because the refresh removes all rows first.
     */
    private fun addHeaderButtons() {
        binding?.run {
            val headerGroupListItem =
                PickStaticItemBinding.inflate(layoutInflater, null, false)
            headerGroupListItem.itemIcon.setImageResource(R.drawable.format_list_bulleted_48px)
            headerGroupListItem.itemName.setText(R.string.groupList)
            headerGroupListItem.rootContainer.setOnClickListener {
                // Inside run the receiver is the binding, so the dialog must be named with this@.
                openGroupList(this@DashboardGroupPopupDialog, it)
            }
            itemsContainer.addView(headerGroupListItem.root)

            val headerNewGroupItem =
                PickStaticItemBinding.inflate(layoutInflater, null, false)
            headerNewGroupItem.itemIcon.setImageResource(R.drawable.ic_baseline_add_white_24)
            headerNewGroupItem.itemName.setText(R.string.newGroup)
            headerNewGroupItem.rootContainer.setOnClickListener {
                openNewGroup(this@DashboardGroupPopupDialog, it)
            }
            itemsContainer.addView(headerNewGroupItem.root)
        }
    }

    /**
     * Adds rows in list order; a null list or a missing binding adds nothing. Group rows never
     * show the count indicator.
     */
    fun addGroupItems(groupsList: List<Group2>?) {
        if (groupsList == null || binding == null) {
            return
        }

        for (group: Group2 in groupsList) {
            val newItemBinding: PickItemDialogBinding?
            newItemBinding = PickItemDialogBinding.inflate(layoutInflater, null, false)
            newItemBinding.countIndicator.visibility = View.GONE
            newItemBinding.itemTitle.text = group.name
            newItemBinding.itemContainer.setOnClickListener {
                openGroupChat(this, group, it)
            }
            binding?.run {
                itemsContainer.addView(newItemBinding.root)
            }
            // The avatar is requested for the row's image view after the row is added, keyed by
            // the group's id.
            AvatarLoader2.getInstance().loadGroup(
                newItemBinding.itemAvatar, group.groupId, false, ImageSize.CONTACT_ITEM
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        onCreate(savedInstanceState)
        setupDialogWindow()
        binding = DialogPickLayoutBinding.inflate(inflater, container, false)
        // The fixed rows are shown at once, so the popup is not empty while the groups load.
        addHeaderButtons()
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback may come after the dialog is dismissed; refreshGroups checks for that
        // before touching any views.
        ContactRepository.getInstance().getContactListAsync(
            PrefsStore.getSyncStateTime(activity), 3, null
        ) { groups: List<Group2>? -> refreshGroups(this@DashboardGroupPopupDialog, groups) }
    }

    companion object {
        const val TAG = "DashboardGroupPopupDialog"

        @JvmStatic
        fun newInstance(): DashboardGroupPopupDialog {
            return DashboardGroupPopupDialog()
        }

        /**
         * Each row action starts an activity built by IntentFactory and then dismisses the popup.
         */
        private fun openNewGroup(dialog: DashboardGroupPopupDialog, view: View?) {
            dialog.startActivity(
                IntentFactory.newContactsGroupIntent(dialog.requireActivity())
            )
            dialog.dismiss()
        }

        private fun openGroupChat(dialog: DashboardGroupPopupDialog, group: Group2, view: View?) {
            dialog.startActivity(IntentFactory.newGroupProfileIntent(dialog.activity, group.groupId))
            dialog.dismiss()
        }

        private fun openGroupList(dialog: DashboardGroupPopupDialog, view: View?) {
            dialog.startActivity(
                IntentFactory.newMainIntent(
                    dialog.activity, 0, 0
                )
            )
            dialog.dismiss()
        }

        /**
         * Returns without change if the fragment is no longer added or its view is gone. For
         * example, with 2 groups the container ends up with 2 group rows followed by the
         * group-list and new-group rows, 4 views in total.
         */
        private fun refreshGroups(dialog: DashboardGroupPopupDialog, groups: List<Group2>?) {
            if (!dialog.isAdded || dialog.binding == null) {
                return
            }
            dialog.binding!!.itemsContainer.removeAllViews()
            dialog.addGroupItems(groups)
            dialog.addHeaderButtons()
        }
    }
}
