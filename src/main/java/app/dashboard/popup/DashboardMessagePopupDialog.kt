/*
 * Shows a full-screen, cancellable popup with a transparent background that lists recent
 * conversations plus two fixed rows: one opens the message list and one starts a new message. Once
 * the view is created, the fixed rows are added and a coroutine is launched in the view's
 * lifecycle scope. The work of loading conversations and filling in their names moves to
 * Dispatchers.Default, and the result is handled back on the main thread. A non-empty result
 * replaces the container's content with conversation rows followed by the fixed rows again. An
 * empty result leaves only the fixed rows. Tapping a row opens the target screen and dismisses the
 * popup.
 */
package app.dashboard.popup

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.build.PrefsStore
import app.contacts.ImageSize
import app.contacts.NameFormat
import app.data2.ContactDao
import app.data2.ConversationService
import app.image.NetComMigration
import app.image.StringUtils
import app.model3.Conversation
import app.navigation.IntentFactory
import app.ui.binding.DialogPickLayoutBinding
import app.ui.binding.PickItemDialogBinding
import app.ui.binding.PickStaticItemBinding
import avatar.AvatarLoader2
import na.ConversationType
import com.dravenex.sl2_valritor.CTAppExtension
import com.dravenex.sl2_valritor.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class  DashboardMessagePopupDialog : DialogFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; code that adds rows checks it first.
     */
    private var binding: DialogPickLayoutBinding? = null

    /**
     * Called before the layout is inflated; it asks for no title and a transparent, full-window,
     * centered window.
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
     * Adds the two fixed rows to the end of itemsContainer. It is called after every refill
     * because the refill removes all views.
     */
    private fun addHeaderButtons() {
        if (binding == null) return

        binding!!.run {
            val headerGroupListItem =
                PickStaticItemBinding.inflate(layoutInflater, null, false)
            headerGroupListItem.itemIcon.setImageResource(R.drawable.format_list_bulleted_48px)
            headerGroupListItem.itemName.setText(R.string.messageList)
            headerGroupListItem.rootContainer.setOnClickListener {
                openMessageList(this@DashboardMessagePopupDialog, it)
            }
            itemsContainer.addView(headerGroupListItem.root)

            val headerNewMessageItem =
                PickStaticItemBinding.inflate(layoutInflater, null, false)
            headerNewMessageItem.itemIcon.setImageResource(R.drawable.edit_square_48px)
            headerNewMessageItem.itemName.setText(R.string.newMessage)
            headerNewMessageItem.rootContainer.setOnClickListener {
                openNewMessage(this@DashboardMessagePopupDialog, it)
            }
            itemsContainer.addView(headerNewMessageItem.root)
        }
    }

    fun fillConversationsList() {
        // viewLifecycleOwner exists only between onCreateView and onDestroyView, so this must be
        // called while the view exists. The coroutine is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            val conversations: List<Conversation> = getConversationsList()
            // An empty list leaves the fixed rows added earlier. For example, 2 conversations give
            // 2 conversation rows followed by the 2 fixed rows.
            if (conversations.isNotEmpty()) {
                if (binding != null) {
                    binding?.itemsContainer?.removeAllViews()
                    addConversationItems(conversations)
                    addHeaderButtons()
                }
            }
        }
    }

    /**
     * Returns the loaded list after changing its items in place. Only one-to-one conversations get
     * a username, first and last name, and avatar data; other types are returned unchanged.
     */
    private suspend fun getConversationsList(): List<Conversation> {
        return withContext(Dispatchers.Default) {
            val context = CTAppExtension.getAppContext()
            val syncStateTime = PrefsStore.getSyncStateTime(context)
            val conversations: MutableList<Conversation> =
                ConversationService.getInstance().getLastConversations(syncStateTime, 3)
            val nameFormat = NameFormat.getNameFormat(context)

            for (conversation1 in conversations) {
                // The type is stored as an int, so it is compared with the enum's ordinal.
                if (conversation1.type == ConversationType.OneToOne.ordinal) {
                    val uname: String?
                    val hasMemberId = conversation1.memberId != null
                    // The name format picks the ContactDao lookup. When memberId is set, the
                    // lookup uses memberId; otherwise it uses standardContactId. A format other
                    // than these two gives null, so the unknown-user name is used.
                    if (nameFormat === NameFormat.FIRST_LAST) uname =
                        if (hasMemberId) ContactDao.getInstance()
                            .getDisplayName(conversation1.memberId) else ContactDao.getInstance()
                            .getDisplayNameOrEmpty(conversation1.standardContactId)
                    else if (nameFormat === NameFormat.LAST_FIRST) uname =
                        if (hasMemberId) ContactDao.getInstance()
                            .getDisplayNameAltForContact(conversation1.memberId) else ContactDao.getInstance()
                            .getContactDisplayNameAlt(conversation1.standardContactId)
                    else uname = null
                    // A blank or missing name sets only username, leaving firstName and lastName
                    // untouched. Otherwise StringUtils splits the name into a first word and the
                    // rest.
                    if (uname == null || uname.isBlank()) {
                        conversation1.username =
                            getString(R.string.chatUnknownUserName)
                    } else {
                        conversation1.firstName = StringUtils.getFirstWord(uname)
                        conversation1.lastName = StringUtils.stripFirstWord(uname)
                        conversation1.username = uname
                    }
                    // Avatar data is looked up only by memberId; conversations known only by
                    // standardContactId get none here.
                    if (hasMemberId) {
                        conversation1.img =
                            ContactDao.getInstance().getAvatarData(conversation1.memberId)
                    }
                }
            }
            conversations
        }
    }


    /**
     * Only one-to-one conversations load a contact avatar through AvatarLoader2. Groups pick a
     * linked or plain image, dispatch conversations pick a broadcasting or plain image, and a null
     * type gets the default avatar.
     */
    private fun setAvatarImage(avatarView: ImageView, item: Conversation) {
        when (item.conversationType) {
            ConversationType.OneToOne -> AvatarLoader2.getInstance()
                .loadWithSize(
                    avatarView,
                    item.memberId,
                    item.standardContactId,
                    false,
                    ImageSize.CONTACT_ITEM
                )

            ConversationType.Group -> if (item.isLinked) {
                avatarView.setImageResource(R.drawable.ct_distro_avatar)
            } else {
                avatarView.setImageResource(R.drawable.ct_group_avatar)
            }

            ConversationType.Dispatch -> if (item.isBroadcasting) {
                avatarView.setImageResource(R.drawable.ct_broadcast_avatar_128)
            } else {
                avatarView.setImageResource(R.drawable.ct_dispatch_avatar)
            }

            ConversationType.ConferenceGroup -> avatarView.setImageResource(R.drawable.ct_conference_avatar_128)
            null -> avatarView.setImageResource(R.drawable.user_default_avatar)
        }
    }

    @SuppressLint("SetTextI18n")
    fun addConversationItems(conversations: List<Conversation>) {
        binding?.let {
            val recyclerView: ViewGroup = it.itemsContainer
            for (conversation in conversations) {
                val newItemBinding: PickItemDialogBinding
                newItemBinding = PickItemDialogBinding.inflate(layoutInflater, null, false)
                val avatarView = newItemBinding.itemAvatar
                setAvatarImage(avatarView, conversation)
                newItemBinding.itemTitle.text =
                    if (conversation.type == ConversationType.OneToOne.ordinal) conversation.username else conversation.subject

                // A count of 0 hides the indicator; any other value is shown as its number, so 5
                // shows "5".
                if (conversation.unreadMessagesCount == 0) {
                    newItemBinding.countIndicator.visibility = View.GONE
                } else {
                    newItemBinding.countIndicator.text =
                        conversation.unreadMessagesCount.toString()
                    newItemBinding.countIndicator.visibility = View.VISIBLE
                }
                // Inside let the receiver is still the dialog, so this passes the dialog to the
                // opener.
                newItemBinding.itemContainer.setOnClickListener {
                    openConversation(
                        this,
                        conversation, it
                    )
                }
                recyclerView.addView(newItemBinding.root)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        onCreate(savedInstanceState)
        setupDialogWindow()
        // Unlike view creation in the group popup, this adds no rows here; onViewCreated adds
        // them.
        binding = DialogPickLayoutBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fixed rows go first so the popup shows content while conversations load;
        // fillConversationsList later rebuilds the list around them.
        addHeaderButtons()
        fillConversationsList()
    }


    companion object {
        const val TAG = "DashboardMessagePopupDialog"

        @JvmStatic
        fun newInstance(): DashboardMessagePopupDialog {
            return DashboardMessagePopupDialog()
        }

        /**
         * Each opener starts its activity and then dismisses the popup so it does not stay over
         * the new screen.
         */
        private fun openMessageList(dialog: DashboardMessagePopupDialog, view: View) {
            dialog.startActivity(
                IntentFactory.newMainIntent(
                    dialog.activity,
                    1, 0
                )
            )
            dialog.dismiss()
        }

        private fun openNewMessage(dialog: DashboardMessagePopupDialog, view: View) {
            dialog.startActivity(
                IntentFactory.newNewMessageWithTextIntent(
                    dialog.requireActivity(),
                    null
                )
            )
            dialog.dismiss()
        }

        private fun openConversation(
            dialog: DashboardMessagePopupDialog,
            conversation: Conversation?,
            view: View
        ) {
            // Passes only the conversation's id to NetComMigration, which opens it using the
            // dialog's context.
            NetComMigration.openConversation(dialog.context, conversation!!.conversationId)
            dialog.dismiss()
        }

    }
}
