/*
 * Shows a full-screen, transparent popup that lists recent call log entries above two fixed
 * actions: open the dial pad screen, or start a new call. When the view is created, the two action
 * rows are added at once. A coroutine then loads entries on the IO dispatcher. If any come back,
 * the container is cleared, one row is added per entry, and the action rows are added again so
 * they sit below the calls. Every step shares the nullable binding, so any step that runs after a
 * suspension checks it again. Tapping any row starts its action and closes the popup.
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
import androidx.lifecycle.lifecycleScope
import app.build.PrefsStore
import app.contacts.ImageSize
import app.contacts.NameFormat
import app.data2.CallsRepository
import app.image.PhoneNumbers
import app.image.StringUtils
import app.model3.CallLogEntry
import app.navigation.IntentFactory
import app.ui.binding.DialogPickLayoutBinding
import app.ui.binding.PickItemDialogBinding
import app.ui.binding.PickStaticItemBinding
import app.ui.fragment.RecentCallsFragment as LogCategory
import avatar.AvatarLoader2
import com.dravenex.sl2_valritor.CTAppExtension
import com.dravenex.sl2_valritor.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DashboardCallPopupDialog : DialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; the helpers treat null as "no view" and do
     * nothing.
     */
    private var binding: DialogPickLayoutBinding? = null

    companion object {
        const val TAG = "DashboardCallPopupDialog"

        @JvmStatic
        fun newInstance(): DashboardCallPopupDialog {
            return DashboardCallPopupDialog()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        onCreate(savedInstanceState)
        // Window setup runs before the content view is inflated and returned, since a window
        // feature request has to come before content is set.
        configureWindow()
        binding = DialogPickLayoutBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here makes coroutine work that finishes late see null and stop,
        // instead of touching torn-down views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The actions are shown first so the popup is usable while calls load; fillCallsList later
        // rebuilds the list around them.
        addActionButtons()
        fillCallsList()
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

    private fun addActionButtons() {
        val binding = binding ?: return

        val pickStaticItemBinding = PickStaticItemBinding.inflate(
            layoutInflater, null, false
        )
        pickStaticItemBinding.itemIcon.setImageResource(R.drawable.dialpad_48px)
        pickStaticItemBinding.itemName.setText(R.string.dialPad)
        pickStaticItemBinding.rootContainer.setOnClickListener {
            openDialer(it)
        }
        // The order of the addView calls sets the on-screen order: dial pad row first,
        // call-contact row second.
        binding.itemsContainer.addView(pickStaticItemBinding.root)

        val callViewBinding = PickStaticItemBinding.inflate(
            layoutInflater, null, false
        )
        callViewBinding.itemIcon.setImageResource(R.drawable.ic_baseline_add_white_24)
        callViewBinding.itemName.setText(R.string.callContact)
        callViewBinding.rootContainer.setOnClickListener {
            openContacts(it)
        }
        binding.itemsContainer.addView(callViewBinding.root)
    }

    private fun fillCallsList() {
        // The view lifecycle scope cancels this coroutine when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            val callEntryList = getCallsList()
            // With no entries, the two action rows added in onViewCreated stay as they are.
            if (callEntryList.isEmpty()) {
                return@launch
            }

            // Read again after the suspending load, because the view may have been destroyed in
            // the meantime.
            val binding = binding ?: return@launch
            // Clearing first keeps the action rows from appearing twice. With two entries, the
            // container ends up as two call rows followed by the dial pad and call-contact rows.
            binding.itemsContainer.removeAllViews()
            showCalls(callEntryList)
            addActionButtons()
        }
    }

    private suspend fun getCallsList(): List<CallLogEntry> {
        // The repository query runs off the main thread. The value 3 and the sync-state time from
        // PrefsStore are passed through as given.
        return withContext(Dispatchers.IO) {
            CallsRepository
                .getInstance()
                .getCalls(3, PrefsStore.getSyncStateTime(CTAppExtension.getAppContext()))
        }
    }

    private fun showCalls(callEntryList: List<CallLogEntry>) {
        val container = binding?.itemsContainer ?: return
        val nameFormat = NameFormat.getInstance(activity)
        for (call in callEntryList) {
            val pickItemDialogBinding = PickItemDialogBinding
                .inflate(layoutInflater, null, false)

            pickItemDialogBinding.apply {
                // Each row starts with the avatar and subtitle visible and the initials hidden;
                // the branches below only hide or fill the subtitle and set the avatar.
                itemAvatar.visibility = View.VISIBLE
                avatarInitials.visibility = View.GONE
                subText.visibility = View.VISIBLE
                itemTitle.text = call.getDisplayNameIn(nameFormat)

                // A single call with participants shows the formatted number, or no subtitle when
                // the number is blank or voicemail/anonymous. A single call without participants
                // shows the call key and the default avatar. Any other entry shows its call type
                // label and leaves the avatar as inflated.
                if (call.isSingleCall) {
                    if (call.hasParticipants()) {
                        if (call.number.isNullOrBlank()) {
                            subText.visibility = View.GONE
                        } else if (PhoneNumbers.isVoicemailOrAnonymous(call.number)) {
                            subText.visibility = View.GONE
                        } else {
                            subText.text = StringUtils.formatPhoneNumber(call.number)
                        }

                        // Falls back to the default avatar when there are no participants.
                        val contact = call.participants?.firstOrNull()
                        if (contact != null) {
                            AvatarLoader2.getInstance().loadWithSize(
                                itemAvatar, contact.memberId, contact.standardId, false, ImageSize.CONTACT_ITEM
                            )
                        } else {
                            itemAvatar.setImageResource(com.dravenex.sl2_valritor.R.drawable.user_default_avatar)
                        }
                    } else {
                        subText.text = call.callKey
                        itemAvatar.setImageResource(com.dravenex.sl2_valritor.R.drawable.user_default_avatar)
                    }
                } else {
                    subText.text = activity!!.getString(call.callType.labelResId)
                }

                countIndicator.visibility = View.GONE
                itemContainer.setOnClickListener {
                    openCallDetails(call, it)
                }
            }
            container.addView(pickItemDialogBinding.root)
        }
    }

    private fun openContacts(it: View) {
        // With no host activity the tap is ignored, so no intent is started.
        val activity = this.activity ?: return

        val intent = IntentFactory.newNewCallIntent(activity)
        startActivity(intent)
        dismiss()
    }

    private fun openDialer(it: View) {
        val activity = this.activity ?: return

        // Builds the main screen intent with the values 2 and 0L as given.
        val intent = IntentFactory.newMainIntent(activity, 2, 0L)
        startActivity(intent)
        dismiss()
    }

    private fun openCallDetails(call: CallLogEntry, it: View) {
        // Hands the host activity and the tapped entry to LogCategory.placeCallFromRecord, then
        // closes the popup.
        LogCategory.placeCallFromRecord(activity, call)
        dismiss()
    }
}
