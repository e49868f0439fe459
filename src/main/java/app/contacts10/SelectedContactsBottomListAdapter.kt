/*
 * Shows the contacts picked so far as a RecyclerView list, in either a compact vertical cell or a
 * full row, chosen for the whole list by compactMode. New lists arrive through submitItems, which
 * diffs them against the current items, or through replaceItems, which redraws everything; both
 * overwrite items, which every bind reads by position. Both view holders hand the drawing to
 * bindContactView, which branches on the contact subtype, and then wire taps to the onRemoveItem
 * callback. selectedIds and secondarySelectedIds only affect whether an SL2Contact row shows its
 * remove icon.
 */
package app.contacts10

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import app.contacts.ImageSize
import app.contacts.NameFormat
import app.contacts6.ContactListItem
import app.ui.binding.SelectedContactItemBinding
import app.ui.binding.SelectedContactItemVerticalBinding

import avatar.AvatarLoader2

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView
import com.dravenex.sl2_valritor.CTAppExtension
import com.dravenex.sl2_valritor.R

import theme.ThemeUtils

/**
 * onRemoveItem receives the tapped item: from the remove button or the placeholder row in full
 * mode, and from the whole cell in compact mode.
 */
class SelectedContactsBottomListAdapter(
    private val onRemoveItem: (ContactListItem) -> Unit,
) : RecyclerView.Adapter<SelectedContactsBottomListAdapter.BaseViewHolder>() {

    /**
     * Public and mutable, but only submitItems and replaceItems notify the adapter after changing
     * it.
     */
    val items = mutableListOf<ContactListItem>()
    /**
     * getItemViewType reads this flag for every position, so all rows use the same layout.
     */
    var compactMode = true
    private val compactViewType = 0
    private val defaultViewType = 1

    // Ids of selected secure contacts
    var selectedIds: List<Long> = listOf()
    // Ids of selected standard contacts
    var secondarySelectedIds: List<Long> = listOf()

    /**
     * Resolved lazily from the application context, so the strings, drawables and colors below are
     * fetched on first use and then cached for the adapter's lifetime.
     */
    private val context by lazy { CTAppExtension.getAppContext() }
    private val imageLoader by lazy { NameFormat.from(context) }
    private val unknownLabel by lazy { context.getString(R.string.unknown) }
    private val removeLabel by lazy { context.getString(R.string.removeParticipant) }
    private val secureLabel by lazy { context.getString(R.string.secure) }
    private val selectedParticipantLabel by lazy { context.getString(R.string.selectedParticipant) }
    private val standardLabel by lazy { context.getString(R.string.standard) }
    private val blueLockIcon by lazy { context.getDrawable(R.drawable.lock_icon_blue) }
    private val whiteLockIcon by lazy { context.getDrawable(R.drawable.lock_icon_white) }

    /**
     * Used as they are for secure contacts and as the fallback when the theme attribute cannot be
     * resolved.
     */
    private val blueColor by lazy { context.getColor(R.color.mainBlueColor) }
    private val grayColor by lazy { context.getColor(R.color.mainGrayColor) }

    fun submitItems(newItems: List<ContactListItem>) = updateItems(newItems)

    /**
     * Every visible row is rebound and no item animations run, unlike submitItems.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun replaceItems(newItems: List<ContactListItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    /**
     * ArrayList(items) snapshots the current list, so the callback's old list stays separate from
     * items, which applyDiffResult clears and refills.
     */
    private fun updateItems(newItems: List<ContactListItem>) {
        val diffCallback = DiffCallback(
            ArrayList(items),
            newItems
        )
        // Passing true makes DiffUtil report reordered contacts as moves instead of a removal plus
        // an insertion.
        val diffResult = DiffUtil.calculateDiff(diffCallback, true)
        dispatchDiff(newItems, diffResult)
    }

    private fun dispatchDiff(
        newItems: List<ContactListItem>,
        diffResult: DiffUtil.DiffResult,
    ) {
        applyDiffResult(newItems, diffResult)
    }

    private fun applyDiffResult(
        newItems: List<ContactListItem>,
        diffResult: DiffUtil.DiffResult,
    ) {
        // items must already hold the new list before dispatchUpdatesTo, because binds triggered
        // by the notifications read items by position.
        items.clear()
        items.addAll(newItems)
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Optional views may be null (the compact cell passes no status icon or second line), so those
     * steps are skipped. Branches set visibility and color filters explicitly because views are
     * recycled; any setting left out would show the previous contact's state. Contacts matching
     * none of the branches leave the views unchanged.
     */
    @SuppressLint("SetTextI18n")
    fun bindContactView(
        contact: ContactListItem,
        vAvatar: ImageView,
        vSecureStatusIcon: ImageView? = null,
        vName: SecureTextView,
        vSecondLineText: SecureTextView? = null,
        vRemoveIcon: View? = null,
    ) {
        when {
            // An SL2Contact with id -1 is drawn as an add-phone-number entry with a tinted icon;
            // the other branches clear the avatar's color filter so this tint does not carry over.
            contact is ContactListItem.SL2Contact && contact.id == -1L -> {
                vName.text = context.getString(R.string.addPhoneNumber)
                vName.contentDescription = vName.text
                vSecondLineText?.isVisible = false
                vRemoveIcon?.isVisible = false
                vSecureStatusIcon?.isVisible = false

                vAvatar.setImageResource(R.drawable.add_circle_48px)
                vAvatar.setColorFilter(ThemeUtils.resolveColor(vAvatar.context, R.attr.colorOnBackground, grayColor));
            }

            contact is ContactListItem.SL2Contact -> {
                val name = contact.name ?: unknownLabel
                vName.text = name
                // The spoken text joins the secure or standard label, the selected-participant
                // label and the name, separated by spaces.
                vName.contentDescription = (if (contact.isSecure) {
                    secureLabel
                } else {
                    standardLabel
                }) + " " + selectedParticipantLabel + " " + vName.text
                if (contact.isSecure) {
                    // Secure avatars load from the member model for directory contacts, or else by
                    // id in the first id slot; standard contacts pass their id in the second slot,
                    // with -1 in the first.
                    if (contact.isFromDirectory) {
                        AvatarLoader2.getInstance().loadWithModel(
                            vAvatar,
                            contact.member,
                            false,
                            ImageSize.CONTACT_ITEM
                        )
                    } else {
                        AvatarLoader2.getInstance().loadWithSize(vAvatar, contact.id, -1L, false, ImageSize.CONTACT_ITEM)
                    }
                    // Set the email address for the second line for SL2Contacts
                    vSecondLineText?.apply {
                        // A null or blank email hides the line; null becomes empty text so a
                        // recycled view shows no old address.
                        isVisible = !contact.email.isNullOrBlank()
                        text = contact.email ?: ""
                    }
                    vSecureStatusIcon?.setImageDrawable(blueLockIcon)
                    vSecureStatusIcon?.setColorFilter(blueColor)
                } else {
                    AvatarLoader2.getInstance().loadWithSize(vAvatar, -1L, contact.id, false, ImageSize.CONTACT_ITEM)
                    vSecondLineText?.apply {
                        isVisible = true
                        // With a type the line reads, for example, "555 0100 (Mobile)", using the
                        // type's string resource; without a type it is just the formatted number.
                        text = contact.standardContactType?.let { type ->
                            val typeString = this@SelectedContactsBottomListAdapter.context.getString(type.getLabelResId())
                            "${contact.formattedPhoneNumber} ($typeString)"
                        } ?: contact.formattedPhoneNumber
                    }
                    vSecureStatusIcon?.setImageDrawable(whiteLockIcon)
                    vSecureStatusIcon?.setColorFilter(ThemeUtils.resolveColor(vSecureStatusIcon.context, R.attr.colorOnBackground, grayColor))
                }
                vSecureStatusIcon?.isVisible = true

                // Contacts that are already selected get no remove icon
                val isSelectedSecured =
                    contact.isSecure && selectedIds.isNotEmpty() && selectedIds.contains(contact.id)
                val isSelectedStandard =
                    !contact.isSecure && secondarySelectedIds.isNotEmpty() && secondarySelectedIds.contains(
                        contact.id
                    )

                vRemoveIcon?.isVisible = !(isSelectedSecured || isSelectedStandard)
                vAvatar.clearColorFilter()
            }

            // Phone contacts use the normalized number and a type label resolved with the
            // second-line view's context.
            contact is ContactListItem.PhoneContact -> {
                val mobileContact = contact.contact
                AvatarLoader2.getInstance().loadWithInitials(
                    vAvatar,
                    mobileContact.id,
                    mobileContact.photoThumbnailUri,
                    mobileContact.getNameParts().first,
                    mobileContact.getNameParts().second,
                    false,
                    ImageSize.CONTACT_ITEM
                )
                vName.text = mobileContact.displayName
                vName.contentDescription = vName.text
                vSecondLineText?.apply {
                    isVisible = true
                    text =
                        "${mobileContact.normalizedNumber} (${mobileContact.getPhoneTypeLabel(this.context)})"
                }
                vSecureStatusIcon?.isVisible = false
                vRemoveIcon?.isVisible = true
                vAvatar.clearColorFilter()
            }

            // Here phoneType goes into the text unchanged, not looked up through resources.
            contact is ContactListItem.ExchangeContact -> {
                val secureId = contact.contact
                vName.text = secureId.displayName
                vName.contentDescription = vName.text
                AvatarLoader2.getInstance().loadWithStyle(
                    vAvatar,
                    secureId,
                    false,
                    ImageSize.CONTACT_ITEM,
                    true
                )
                vSecondLineText?.apply {
                    isVisible = true
                    text = "${contact.formattedPhoneNumber} (${contact.phoneType})"
                }
                vSecureStatusIcon?.isVisible = false
                vRemoveIcon?.isVisible = true
                vAvatar.clearColorFilter()
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * position is ignored; the type depends only on compactMode.
     */
    override fun getItemViewType(position: Int): Int {
        return when (compactMode) {
            true -> compactViewType
            false -> defaultViewType
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is CompactViewHolder -> holder.bind(items[position])
            is ContactViewHolder -> holder.bind(items[position])
        }
    }

    /**
     * The compact type inflates the vertical cell; any other value gets the full row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == compactViewType) {
            val binding = SelectedContactItemVerticalBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            CompactViewHolder(binding)
        } else {
            val binding = SelectedContactItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            ContactViewHolder(binding)
        }
    }

    /**
     * Identity is decided by the old item's own matching method, and content by equality.
     */
    class DiffCallback(
        private val oldItems: List<ContactListItem>,
        private val newItems: List<ContactListItem>,
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldItems.size

        override fun getNewListSize(): Int = newItems.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems[oldItemPosition]
            val newItem = newItems[newItemPosition]

            // Old items of any other subtype never match, so DiffUtil treats them as removed and
            // the new item as inserted.
            return when {
                oldItem is ContactListItem.SL2Contact ->
                    oldItem.isEqualTo(newItem)

                oldItem is ContactListItem.PhoneContact ->
                    oldItem.isEqualTo(newItem)

                oldItem is ContactListItem.ExchangeContact ->
                    oldItem.matchesContact(newItem)

                else -> false
            }
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Uses equals, so any difference it detects rebinds that row.
            return oldItems[oldItemPosition] == newItems[newItemPosition]
        }
    }

    /**
     * Full-width row with the status icon, second line and a separate remove button.
     */
    inner class ContactViewHolder(val viewBinding: SelectedContactItemBinding) :
        BaseViewHolder(viewBinding.root) {
        fun bind(item: ContactListItem) {
            val binding = viewBinding
            bindContactView(
                item,
                binding.avatar,
                binding.secureStatusIcon,
                binding.name,
                binding.secondLineText,
                binding.removeButton
            )

            // The placeholder row reacts to taps anywhere on its content and has no remove button
            // action; real contacts react only on the remove button. Both listeners are set on
            // every bind because the holder may have shown the other kind before.
            if (item is ContactListItem.SL2Contact && item.id == -1L) {
                binding.contentLayout.setOnClickListener { onRemoveItem(item) }
                binding.removeButton.setOnClickListener(null as View.OnClickListener?)
            } else {
                binding.contentLayout.setOnClickListener(null as View.OnClickListener?)
                binding.removeButton.setOnClickListener { onRemoveItem(item) }
            }

            binding.removeButton.contentDescription = removeLabel
        }
    }

    /**
     * Compact cell: only avatar, name and remove icon are bound.
     */
    inner class CompactViewHolder(val viewBinding: SelectedContactItemVerticalBinding) :
        BaseViewHolder(viewBinding.root) {

        fun bind(item: ContactListItem) {
            bindContactView(
                item,
                viewBinding.avatar,
                null,
                viewBinding.name,
                null,
                viewBinding.removeIcon
            )
            // The whole cell triggers onRemoveItem for every item, the placeholder included.
            viewBinding.container.setOnClickListener { onRemoveItem(item) }
        }
    }

    /**
     * Sealed, so only the two holders above extend it, and onBindViewHolder's when handles both.
     */
    sealed class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
