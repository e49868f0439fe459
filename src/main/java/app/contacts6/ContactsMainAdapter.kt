/*
 * Shows contact rows from several sources, letter headers, and each source's header and footer in
 * one RecyclerView, with one view type and one holder per item kind. The caller pushes whole lists
 * through submitItems, which diffs them off the main thread and then swaps the backing list.
 * updateSl2ContactPresence patches a single row in place. Clicks go to the four callbacks given at
 * construction, each with the bound item. The swap and its notifications run in the caller's scope
 * after the diff returns, and RecyclerView needs adapter changes on the main thread, so that scope
 * must dispatch there.
 */
package app.contacts6

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.contacts.ImageSize
import app.image.TimeFormatter
import app.image.UiHelper
import app.presence.PresenceStatus
import app.ui.binding.ContactListItemBinding
import app.ui.binding.ContactListLetterBinding
import app.ui.binding.ContactsSourceHeaderItemBinding
import app.ui.binding.MainContactsFooterListItemBinding
import avatar.AvatarLoader2
import com.dravenex.sl2_valritor.CTAppExtension
import com.dravenex.sl2_valritor.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The main contacts list: contact rows of every source, their letter headers, each source's header and footer. Contact
 * rows forward row, call, message and more-options clicks; headers and footers forward row clicks.
 */
class ContactsMainAdapter(
    private val showDivider: Boolean,
    private val onItemClicked: (ContactListItem) -> Unit,
    private val onCallClicked: (ContactListItem) -> Unit,
    private val onMessageClicked: (ContactListItem) -> Unit,
    private val onMoreOptionsClicked: (ContactListItem) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read by every bind. submitItems replaces it whole, and updateSl2ContactPresence changes one
     * entry by index.
     */
    private val items: MutableList<ContactListItem> = mutableListOf()
    /**
     * The running diff from submitItems, kept so the next call can cancel it before its result
     * replaces the list.
     */
    private var diffJob: Job? = null

    /**
     * The application context, used for strings and taken once on first use rather than from each
     * parent view.
     */
    private val context by lazy { CTAppExtension.getAppContext() }

    /**
     * Every kind other than the three header and footer kinds gets TYPE_CONTACT, so SL2, phone and
     * Exchange contacts share ContactViewHolder.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is ContactListItem.ContactSourceHeader -> TYPE_HEADER
        is ContactListItem.Footer -> TYPE_FOOTER
        is ContactListItem.AlphabetHeader -> TYPE_LETTER
        else -> TYPE_CONTACT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_HEADER -> HeaderViewHolder(ContactsSourceHeaderItemBinding.inflate(inflater, parent, false))
            TYPE_FOOTER -> FooterViewHolder(MainContactsFooterListItemBinding.inflate(inflater, parent, false))
            TYPE_LETTER -> LetterViewHolder(ContactListLetterBinding.inflate(inflater, parent, false))
            else -> ContactViewHolder(ContactListItemBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The casts hold because getItemViewType and onCreateViewHolder pair each holder class
        // with exactly one item kind. The contact holder takes the item as it is and branches on
        // its kind itself.
        when (holder) {
            is HeaderViewHolder -> holder.bind(item as ContactListItem.ContactSourceHeader)
            is FooterViewHolder -> holder.bind(item as ContactListItem.Footer)
            is LetterViewHolder -> holder.bind(item as ContactListItem.AlphabetHeader)
            is ContactViewHolder -> holder.bind(item)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // A vertical divider is drawn between rows only when showDivider is true. It is added on
        // attach because the decoration belongs to the RecyclerView, not to the adapter.
        if (showDivider) {
            recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL))
        }
    }

    /** Diffs newItems against the shown list off the main thread, then shows them; a newer call cancels an older one. */
    fun submitItems(scope: CoroutineScope, newItems: List<ContactListItem>) {
        // Cancelling keeps an older diff from applying its items over a newer list. calculateDiff
        // still runs to its end, but withContext throws on return for a cancelled job, so the old
        // job never reaches items.clear.
        diffJob?.cancel()
        diffJob = scope.launch {
            val diff = withContext(Dispatchers.Default) {
                // toList takes a snapshot, so the background diff reads a fixed copy of the shown
                // list. detectMoves is true, so reordering shows as moves. For example, old [A, B]
                // and new [B, A] with the same ids give one move, not a removal and an insertion.
                DiffUtil.calculateDiff(DiffCallback(items.toList(), newItems), true)
            }
            // The list is swapped before dispatchUpdatesTo, so getItemCount already matches the
            // new list when RecyclerView asks for it during the notifications.
            items.clear()
            items.addAll(newItems)
            diff.dispatchUpdatesTo(this@ContactsMainAdapter)
        }
    }

    /** Shows item's presence in its row at index, when that row is on screen, and keeps it for later binds. */
    fun updateSl2ContactPresence(recyclerView: RecyclerView, item: ContactListItem.SL2Contact, index: Int) {
        // An index out of range is ignored rather than throwing, for example after a shorter list
        // was submitted.
        if (index !in items.indices) return
        items[index] = item
        // A row off screen has no holder and returns here; the stored item is bound when it
        // scrolls back in. The as? cast also returns here when the position holds a header, footer
        // or letter row.
        val holder = recyclerView.findViewHolderForAdapterPosition(index) as? ContactViewHolder ?: return
        holder.bind(item)
    }

    inner class ContactViewHolder(private val binding: ContactListItemBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Holders are reused, so the tags and the presence dot are hidden first and each branch
         * sets the views it uses. Headers, footers and letters have their own holders, so the else
         * branch does nothing.
         */
        fun bind(item: ContactListItem) {
            val avatars = AvatarLoader2.getInstance()
            binding.categoryTag1.root.isGone = true
            binding.categoryTag2.root.isGone = true
            binding.presenceIndicator.isGone = true
            when (item) {
                is ContactListItem.SL2Contact -> {
                    binding.nameText.text = item.name ?: context.getString(R.string.unknown)
                    binding.secureStatusIcon.isVisible = true
                    binding.secureStatusIcon.setImageResource(
                        if (item.isSecure) R.drawable.lock_icon_blue else R.drawable.lock_icon_white
                    )
                    // For a secure contact, a LastSeenAt status with a known time shows the short
                    // last-seen label and then the formatted time; otherwise it shows the email.
                    // For a standard contact, it shows the formatted number with its type label in
                    // parentheses, or the bare number when no type is set.
                    val secondLine = if (item.isSecure) {
                        binding.presenceIndicator.isVisible = true
                        // The icon is chosen by the status ordinal, so it depends on the order of
                        // PresenceStatus.
                        UiHelper.setIconFromId(binding.presenceIndicator, item.presenceStatus.ordinal)
                        val lastSeen = item.lastSeen
                        if (item.presenceStatus == PresenceStatus.LastSeenAt && lastSeen != null) {
                            "${context.getString(R.string.textLastSeenShort)} ${TimeFormatter.formatLastSeen(context, lastSeen, 1)}"
                        } else {
                            item.email
                        }
                    } else {
                        val type = item.standardContactType
                        if (type != null) "${item.formattedPhoneNumber} (${context.getString(type.labelResId())})"
                        else item.formattedPhoneNumber
                    }
                    setSecondLine(secondLine)
                    // A directory member that has a member model loads its avatar from that model.
                    // Other secure contacts load by member id, and standard contacts by contact
                    // id, with -1 filling the other id.
                    when {
                        item.isSecure && item.isFromDirectory && item.member != null ->
                            avatars.loadWithModel(binding.userAvatar, item.member, false, ImageSize.CONTACT_ITEM)
                        item.isSecure -> avatars.loadWithSize(binding.userAvatar, item.id, -1, false, ImageSize.CONTACT_ITEM)
                        else -> avatars.loadWithSize(binding.userAvatar, -1, item.id, false, ImageSize.CONTACT_ITEM)
                    }
                }
                is ContactListItem.PhoneContact -> {
                    binding.nameText.text = item.contact.displayName.ifBlank { context.getString(R.string.unknown) }
                    binding.secureStatusIcon.isGone = true
                    setSecondLine(item.contact.phoneNumber)
                    avatars.showDefault(binding.userAvatar, false)
                }
                is ContactListItem.ExchangeContact -> {
                    binding.nameText.text = item.contact.displayName ?: context.getString(R.string.unknown)
                    binding.secureStatusIcon.isGone = true
                    setSecondLine("${item.formattedPhoneNumber} (${context.getString(item.phoneType.labelResId())})")
                    avatars.loadWithStyle(binding.userAvatar, item.contact, false, ImageSize.CONTACT_ITEM, true)
                }
                else -> {}
            }
            // The listeners capture this bind's item, so after a rebind the buttons report the new
            // item.
            binding.buttonsGroup.isVisible = true
            binding.itemContainer.setOnClickListener { onItemClicked(item) }
            binding.callButton.setOnClickListener { onCallClicked(item) }
            binding.messageButton.setOnClickListener { onMessageClicked(item) }
            binding.moreOptionsButton.setOnClickListener { onMoreOptionsClicked(item) }
        }

        private fun setSecondLine(text: String?) {
            // Null or blank text hides the second line instead of leaving an empty gap.
            binding.secondLineText.isVisible = !text.isNullOrBlank()
            binding.secondLineText.text = text ?: ""
        }
    }

    inner class HeaderViewHolder(private val binding: ContactsSourceHeaderItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ContactListItem.ContactSourceHeader) {
            binding.contactsSourceLabel.text = context.getString(sourceLabel(item.sourceType))
            binding.contactsCount.isVisible = !item.subtitle.isNullOrBlank()
            binding.contactsCount.text = item.subtitle ?: ""
            binding.actionButton.isVisible = item.requiresAction
            // The forward arrow shows only for a clickable header that needs no action, so it
            // never shows together with the action button. A header that is not clickable gets a
            // null listener, which drops one left on a recycled row.
            binding.forwardButton.isVisible = item.clickable && !item.requiresAction
            binding.syncIcon.isVisible = item.syncing
            binding.headerLayout.isClickable = item.clickable
            binding.headerLayout.setOnClickListener(if (item.clickable) View.OnClickListener { onItemClicked(item) } else null)
            binding.actionButton.setOnClickListener { onItemClicked(item) }
        }
    }

    inner class LetterViewHolder(private val binding: ContactListLetterBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ContactListItem.AlphabetHeader) {
            // The list keeps letters lowercased; the header and the letter index show them in capitals.
            binding.letter.text = item.letter.uppercase()
        }
    }

    inner class FooterViewHolder(private val binding: MainContactsFooterListItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ContactListItem.Footer) {
            // The spinner is reset on every bind because a recycled footer may still show it from
            // an earlier load-more tap.
            binding.loadingMoreProgress.isGone = true
            binding.moreButton.isVisible = item.viewMore || item.loadMore || item.searchOtherSources
            binding.typeToSearchMoreLabel.isVisible = item.noMoreResults
            binding.moreButton.setOnClickListener {
                // Only a load-more tap swaps the button for the spinner at once. The footer stays
                // like that until a new list rebinds it.
                if (item.loadMore) {
                    binding.moreButton.isGone = true
                    binding.loadingMoreProgress.isVisible = true
                }
                onItemClicked(item)
            }
        }
    }

    private class DiffCallback(
        private val oldList: List<ContactListItem>,
        private val newList: List<ContactListItem>,
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        /**
         * Contacts use their own match methods, headers and footers match by source, and letters
         * match by letter. When the kinds differ, each branch returns false, so a row that changes
         * kind is removed and inserted.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val old = oldList[oldItemPosition]
            val new = newList[newItemPosition]
            return when (old) {
                is ContactListItem.SL2Contact -> old.isEqualTo(new)
                is ContactListItem.PhoneContact -> old.isEqualTo(new)
                is ContactListItem.ExchangeContact -> old.matchesContact(new)
                is ContactListItem.ContactSourceHeader -> new is ContactListItem.ContactSourceHeader && new.sourceType == old.sourceType
                is ContactListItem.Footer -> new is ContactListItem.Footer && new.source == old.source
                is ContactListItem.AlphabetHeader -> new is ContactListItem.AlphabetHeader && new.letter == old.letter
            }
        }

        /**
         * Contents use data-class equality, so a change to any field, such as presence or the
         * header's syncing flag, rebinds the row.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition] == newList[newItemPosition]
    }

    companion object {
        /**
         * These numbers only need to differ from one another. getItemViewType and
         * onCreateViewHolder use them in pairs.
         */
        private const val TYPE_CONTACT = 0
        private const val TYPE_HEADER = 1
        private const val TYPE_FOOTER = 2
        private const val TYPE_LETTER = 3

        /**
         * The when covers every ContactSource, so adding a source fails to compile until it gets a
         * label.
         */
        private fun sourceLabel(source: ContactSource): Int = when (source) {
            ContactSource.SL2_CONTACTS -> R.string.sl2Contacts
            ContactSource.COMPANY_CONTACTS -> R.string.companyContacts
            ContactSource.CLOUD_CONTACTS_O365 -> R.string.cloudContactsExchange
            ContactSource.PHONE_CONTACTS -> R.string.phoneContacts
            ContactSource.FAVOURITES -> R.string.favourites
        }
    }
}
