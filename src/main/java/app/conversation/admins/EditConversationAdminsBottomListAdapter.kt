/*
 * Lists the contacts currently picked as conversation admins, each row acting as a tap-to-remove
 * control. The adapter owns the items list. setContacts diffs a snapshot of it against the new
 * list and dispatches only the changed rows, while setContactsAndNotify swaps the data and redraws
 * every row. Each ViewHolder binds through bindContact, which picks the avatar source and the text
 * by whether the contact is secure and whether it is the current member. Strings, drawables and
 * colors come from the application context and are loaded lazily on first use.
 */
package app.conversation.admins

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.contacts.NameFormat
import app.contacts6.ContactListItem
import app.ui.binding.SelectedContactItemVerticalBinding
import avatar.AvatarLoader2
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView
import com.dravenex.sl2_valritor.CTAppExtension
import com.dravenex.sl2_valritor.R
import theme.getColorByAttr

/**
 * currentMemberId selects the avatar path for the user's own entry. onRemoveItemListener receives
 * the tapped row's contact, and the adapter itself removes nothing.
 */
internal class EditConversationAdminsBottomListAdapter(
    private val currentMemberId: Long,
    private val onRemoveItemListener: (item: ContactListItem.SL2Contact) -> Unit
) : RecyclerView.Adapter<EditConversationAdminsBottomListAdapter.ContactViewHolder>() {

    /**
     * Every change to this list must be followed by a notify call or a dispatched diff, or the
     * RecyclerView's idea of positions drifts from the data.
     */
    internal val items = mutableListOf<ContactListItem.SL2Contact>()

    private val context: Context by lazy {
        CTAppExtension.getAppContext()
    }

    private val avatarLoader: NameFormat by lazy {
        NameFormat.getInstance(context)
    }

    private val unknownText: String by lazy { context.getString(R.string.unknown) }

    private val selectedAdminText: String by lazy { context.getString(R.string.selectedAdmin) }

    private val lockBlueIcon: Drawable? by lazy { context.getDrawable(R.drawable.lock_icon_blue) }

    private val lockWhiteIcon: Drawable? by lazy { context.getDrawable(R.drawable.lock_icon_white) }

    private val secureColor: Int by lazy { context.getColor(R.color.mainBlueColor) }

    private val grayColor: Int by lazy {
        context.getColor(R.color.mainGrayColor)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: EditConversationAdminsBottomListAdapter.ContactViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): EditConversationAdminsBottomListAdapter.ContactViewHolder {
        val binding = SelectedContactItemVerticalBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ContactViewHolder(binding)
    }

    fun setContacts(newItems: List<ContactListItem.SL2Contact>) {
        diffAndUpdate(newItems)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setContactsAndNotify(newItems: List<ContactListItem.SL2Contact>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    private fun diffAndUpdate(newItems: List<ContactListItem.SL2Contact>) {
        // The snapshot keeps the old side of the comparison fixed, because replaceItems clears
        // this same list.
        val oldItems = ArrayList(items) // Create a copy of the current data
        // Passing true asks DiffUtil to detect moves, so a reordered contact animates as a move
        // instead of a removal plus an insertion.
        val diffResult = DiffUtil.calculateDiff(ContactDiffCallback(oldItems, newItems), true)
        replaceItems(newItems, diffResult)
    }

    private class ContactDiffCallback(
        private val oldList: List<ContactListItem.SL2Contact>, private val newList: List<ContactListItem.SL2Contact>
    ) : DiffUtil.Callback() {
        override fun getOldListSize() = oldList.size
        override fun getNewListSize() = newList.size

        /**
         * Row identity comes from isEqualTo, while full equality decides whether a row that is
         * still the same contact must be rebound.
         */
        override fun areItemsTheSame(oldPos: Int, newPos: Int) =
            oldList[oldPos].isEqualTo(newList[newPos])

        override fun areContentsTheSame(oldPos: Int, newPos: Int) =
            oldList[oldPos] == newList[newPos]
    }

    private fun applyDiffResult(
        newItems: List<ContactListItem.SL2Contact>,
        diffResult: DiffUtil.DiffResult
    ) = replaceItems(newItems, diffResult)

    /**
     * The new data must be in place before dispatchUpdatesTo, because the notifications it fires
     * make the RecyclerView read items at the new positions.
     */
    private fun replaceItems(newItems: List<ContactListItem.SL2Contact>, diffResult: DiffUtil.DiffResult) {
        items.clear()
        items.addAll(newItems)
        diffResult.dispatchUpdatesTo(this)
    }

    @SuppressLint("SetTextI18n")
    fun bindContact(
        contact: ContactListItem.SL2Contact,
        vAvatar: ImageView,
        vSecureStatusIcon: ImageView? = null,
        vName: SecureTextView,
        vSecondLineText: SecureTextView?,
        vRemoveIcon: View? = null
    ) {
        val contactName = contact.name
        vName.text = contactName ?: unknownText
        // Screen readers hear the "selected admin" label followed by the name shown, including the
        // "unknown" fallback.
        vName.contentDescription = "$selectedAdminText ${vName.text}"

        // Secure contacts load their avatar in one of three ways. The current member loads by id,
        // a directory contact loads from its member model, and any other contact passes its id in
        // the first id slot with -1 in the second. Non-secure contacts use the opposite slot
        // order.
        if (contact.isSecure) {
            when {
                contact.id == currentMemberId -> {
                    AvatarLoader2.getInstance().loadContact(
                        vAvatar, contact.id, false, app.contacts.ImageSize.CONTACT_ITEM
                    )
                }
                contact.isFromDirectory -> {
                    AvatarLoader2.getInstance().loadWithModel(
                        vAvatar, contact.member, false, app.contacts.ImageSize.CONTACT_ITEM
                    )
                }
                else -> {
                    AvatarLoader2.getInstance().loadWithSize(
                        vAvatar, contact.id, -1, false, app.contacts.ImageSize.CONTACT_ITEM
                    )
                }
            }

            if (vSecondLineText != null) {
                val email = contact.email
                // A null or blank email hides the line, and a null email also clears any text left
                // over from a recycled view.
                vSecondLineText.isVisible = !email.isNullOrBlank()
                vSecondLineText.text = email ?: ""
            }

            vSecureStatusIcon?.setImageDrawable(lockBlueIcon)
            vSecureStatusIcon?.setColorFilter(secureColor)
        } else {
            AvatarLoader2.getInstance().loadWithSize(
                vAvatar, -1, contact.id, false, app.contacts.ImageSize.CONTACT_ITEM
            )

            vSecondLineText?.isVisible = true

            // With a contact type the line reads as the formatted number followed by the type's
            // label in parentheses. Without a type it is just the number, and the line is always
            // made visible.
            vSecondLineText?.text = contact.standardContactType?.let { label ->
                "${contact.formattedPhoneNumber} (${context.getString(label.labelResId)})"
            } ?: contact.formattedPhoneNumber

            vSecureStatusIcon?.setImageDrawable(lockWhiteIcon)
            // The tint comes from the theme's colorOnBackground, with mainGrayColor used only if
            // the attribute can't be resolved.
            vSecureStatusIcon?.setColorFilter(
                vSecureStatusIcon.context.getColorByAttr(
                    R.attr.colorOnBackground, grayColor
                )
            )
        }

        vSecureStatusIcon?.isVisible = true
        vRemoveIcon?.isVisible = true
        vAvatar.clearColorFilter()
    }

    inner class ContactViewHolder(val binding: SelectedContactItemVerticalBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ContactListItem.SL2Contact) {
            // No second-line view or status icon is passed, so these rows show only the avatar,
            // the name and the remove icon. The email and phone branches have no effect here.
            bindContact(
                contact = item,
                vAvatar = binding.avatar,
                vName = binding.name,
                vRemoveIcon = binding.removeIcon,
                vSecondLineText = null
            )

            // Tapping anywhere on the row reports the contact for removal, not just tapping the
            // remove icon.
            binding.container.setOnClickListener {
                onRemoveItemListener(item)
            }
        }
    }
}
