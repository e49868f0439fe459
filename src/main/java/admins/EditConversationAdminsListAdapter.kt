/*
 * Shows contacts as rows in a RecyclerView, with a row click reported through the constructor
 * callback. setItems computes a DiffUtil diff on Dispatchers.Default, and submitItems then swaps
 * the backing list and dispatches the updates. bind fills each recycled row differently for secure
 * and non-secure contacts, and loadAvatar chooses among four avatar-loading calls. The items list
 * and the pending coroutineJob are shared by these steps, and each setItems call cancels the job
 * of the previous call so an older diff is not submitted after a newer one.
 */
package admins

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import avatar.AvatarLoader2 as AvatarLoader
import com.dravenex.sl2_valritor.CTAppExtension
import com.dravenex.sl2_valritor.R
import app.contacts6.ContactListItem.SL2Contact
import app.ui.binding.ContactListItemBinding
import app.contacts.ImageSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.presence.PresenceStatus
import theme.ThemeUtils
import app.image.TimeFormatter
import app.image.UiHelper

class EditConversationAdminsListAdapter(
    private val currentMemberId: Long,
    private val onItemClickedListener: (SL2Contact) -> Unit,
) : RecyclerView.Adapter<EditConversationAdminsListAdapter.SL2ContactViewHolder>() {

    /**
     * Backing list for positions and counts; it is changed only in submitItems, which runs on the
     * dispatcher of the scope passed to setItems.
     */
    private val items: MutableList<SL2Contact> = mutableListOf()
    /**
     * Job of the most recent setItems call; null until the first call.
     */
    private var coroutineJob: Job? = null

    /**
     * These values come from the application context and are resolved on first use, then reused
     * for every row.
     */
    private val context by lazy { CTAppExtension.getAppContext() }
    private val unknownText by lazy { context.getString(R.string.unknown) }
    private val lastSeenText by lazy { context.getString(R.string.textLastSeenShort) }
    private val blueLockIcon by lazy { context.getDrawable(R.drawable.lock_icon_blue) }
    private val whiteLockIcon by lazy { context.getDrawable(R.drawable.lock_icon_white) }
    private val blueColor by lazy { context.getColor(R.color.mainBlueColor) }
    private val grayColor by lazy { context.getColor(R.color.mainGrayColor) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SL2ContactViewHolder {
        val itemBinding = ContactListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SL2ContactViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: SL2ContactViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    fun setItems(coroutineScope: CoroutineScope, newItems: List<SL2Contact>) {
        coroutineJob?.cancel()
        coroutineJob = coroutineScope.launch {
            // The diff is computed off the main thread against a snapshot of the current items
            val diffResult = withContext(Dispatchers.Default) {
                // The diff reads a copy of items, so it never iterates the live list. Move
                // detection is on, so old [A, B] against new [B, A] produces move updates rather
                // than removals and insertions.
                androidx.recyclerview.widget.DiffUtil.calculateDiff(DiffCallback(items.toList(), newItems), true)
            }
            // This runs back on the caller's scope dispatcher once withContext returns; if the job
            // was cancelled meanwhile, it never gets here.
            submitItems(newItems, diffResult)
        }
    }

    /**
     * Reloads only the avatar, using the passed item rather than items[index]. It does nothing
     * when no view holder is currently bound at that adapter position.
     */
    fun rebindItem(recyclerView: RecyclerView, item: SL2Contact, index: Int) {
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(index) as? SL2ContactViewHolder
        if (viewHolder != null) {
            viewHolder.loadAvatar(item)
        }
    }

    /**
     * The list is replaced before dispatching so getItemCount and onBindViewHolder already reflect
     * newItems when the RecyclerView applies the updates.
     */
    private fun submitItems(newItems: List<SL2Contact>, diffResult: DiffUtil.DiffResult) {
        items.clear()
        items.addAll(newItems)

        diffResult.dispatchUpdatesTo(this)
    }

    inner class SL2ContactViewHolder(val viewBinding: ContactListItemBinding) :
        RecyclerView.ViewHolder(viewBinding.rootLayout) {

        /**
         * Holders are recycled, so each view that one branch changes is set again in the other:
         * the presence indicator, the lock icon and its tint, and the second line's visibility and
         * text.
         */
        fun bind(item: SL2Contact) {
            viewBinding.nameText.text = item.name ?: unknownText

            viewBinding.secureStatusIcon.visibility = View.VISIBLE

            if (item.isSecure) {
                loadAvatar(item)
                viewBinding.secureStatusIcon.setImageDrawable(blueLockIcon)
                viewBinding.secureStatusIcon.setColorFilter(blueColor)

                val lastSeen = item.lastSeen
                val presenceStatus = item.presenceStatus
                viewBinding.presenceIndicator.isVisible = true
                UiHelper.setIconFromId(viewBinding.presenceIndicator, presenceStatus.ordinal)
                // Shows the last-seen time only when the status is LastSeenAt and a timestamp
                // exists; otherwise it falls back to the email, and a null or blank result hides
                // the line.
                val secondLine = if (presenceStatus == PresenceStatus.LastSeenAt && lastSeen != null) {
                    "$lastSeenText ${TimeFormatter.formatLastSeen(context, lastSeen, 1)}"
                } else {
                    item.email
                }
                viewBinding.secondLineText.isVisible = !secondLine.isNullOrBlank()
                viewBinding.secondLineText.text = secondLine ?: ""
            } else {
                loadAvatar(item)
                viewBinding.presenceIndicator.isGone = true
                viewBinding.secureStatusIcon.setImageDrawable(whiteLockIcon)
                // The tint comes from the theme's colorOnBackground attribute, with the gray
                // resource passed as the fallback.
                viewBinding.secureStatusIcon.setColorFilter(
                    ThemeUtils.resolveColorAttr(
                        viewBinding.secureStatusIcon.context,
                        R.attr.colorOnBackground,
                        grayColor
                    )
                )

                viewBinding.secondLineText.isVisible = true
                val standardContactType = item.standardContactType
                // With a contact type, the text becomes the formatted number followed by the type
                // label in parentheses; without one, it is the number alone.
                viewBinding.secondLineText.text = if (standardContactType != null) {
                    "${item.formattedPhoneNumber} (${context.getString(standardContactType.labelResId)})"
                } else {
                    item.formattedPhoneNumber
                }
            }

            viewBinding.itemContainer.setOnClickListener { onItemClickedListener.invoke(item) }

            // Buttons and category tags are hidden and their click listeners cleared, so only the
            // whole-row click stays active on a reused holder.
            viewBinding.buttonsGroup.isGone = true
            viewBinding.categoryTag1.root.isGone = true
            viewBinding.categoryTag2.root.isGone = true
            viewBinding.callButton.setOnClickListener(null)
            viewBinding.messageButton.setOnClickListener(null)
            viewBinding.moreOptionsButton.setOnClickListener(null)
        }

        /**
         * The branches are checked in order, so the current member takes the first call even if it
         * also comes from the directory. Every contact matches some branch, because non-secure
         * items reach the last one. Secure non-directory ids go in the first id argument and
         * non-secure ids in the second, with -1 in the other slot.
         */
        fun loadAvatar(item: SL2Contact) {
            when {
                item.isSecure && item.id == currentMemberId -> AvatarLoader.getInstance()
                    .loadContact(viewBinding.userAvatar, item.id, false, ImageSize.CONTACT_ITEM)

                item.isSecure && item.isFromDirectory -> AvatarLoader.getInstance()
                    .loadWithModel(viewBinding.userAvatar, item.member, false, ImageSize.CONTACT_ITEM)

                item.isSecure && item.isFromDirectory.not() -> AvatarLoader.getInstance()
                    .loadWithSize(viewBinding.userAvatar, item.id, -1, false, ImageSize.CONTACT_ITEM)

                item.isSecure.not() -> AvatarLoader.getInstance()
                    .loadWithSize(viewBinding.userAvatar, -1, item.id, false, ImageSize.CONTACT_ITEM)
            }
        }
    }

    class DiffCallback(
        private val oldList: List<SL2Contact>,
        private val newList: List<SL2Contact>,
    ) : androidx.recyclerview.widget.DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        /**
         * Identity is decided by SL2Contact's ==, so its equals determines whether an edited
         * contact is treated as the same row.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            return oldItem == newItem
        }

        /**
         * DiffUtil calls this only for pairs that areItemsTheSame matched; returning false causes
         * that row to be rebound.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            return oldItem.isEqualTo(newItem)
        }
    }
}
