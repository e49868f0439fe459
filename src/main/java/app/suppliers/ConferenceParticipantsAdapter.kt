/*
 * Feeds a RecyclerView with conference participants. updateItems runs a DiffUtil pass between a
 * snapshot of the current rows and the new list, replaces the adapter's own list and dispatches
 * the changes. onBindViewHolder then renders each row's name, mute and talking indicators, avatar,
 * click handlers and spoken description. Setting talkingFilter rebinds every row, and a disconnect
 * button can appear only while that filter is true; bindAvatar picks an avatar request by
 * comparing the secure flag and contact id with currentMemberId.
 */
package app.suppliers

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.codec.ConferenceParticipant
import app.contacts.ImageSize
import app.contacts.NameFormat
import app.ui.binding.ConferenceParticipantListItemBinding
import avatar.AvatarLoader2
import com.dravenex.sl2_valritor.CTAppExtension
import com.dravenex.sl2_valritor.R

class ConferenceParticipantsAdapter(
    private val currentMemberId: Long,
    private val onItemClickedListener: ((ConferenceParticipant) -> Unit)? = null,
    private val onDisconnectClickedListener: ((ConferenceParticipant) -> Unit)? = null
) : RecyclerView.Adapter<ConferenceParticipantsAdapter.ParticipantViewHolder>() {

    @SuppressLint("NotifyDataSetChanged")
    var talkingFilter : Boolean ? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    private val items = mutableListOf<ConferenceParticipant>()
    private val context: Context by lazy { CTAppExtension.getAppContext() }
    private val avatarLoader by lazy { NameFormat.getInstance(context) }

    private val placeholderAvatar: Drawable? by lazy {
        context.getDrawable(R.drawable.user_default_avatar)
    }

    private val participantLabel: String by lazy {
        CTAppExtension.getAppContext().getString(R.string.participant)
    }

    private val unknownName: String by lazy {
        CTAppExtension.getAppContext().getString(R.string.unknown)
    }

    private val mutedLabel by lazy {
        CTAppExtension.getAppContext().getString(R.string.isMuted)
    }

    private val talkingLabel by lazy {
        CTAppExtension.getAppContext().getString(R.string.isTalking)
    }

    inner class ParticipantViewHolder(val binding: ConferenceParticipantListItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ParticipantViewHolder, position: Int) {
        val item = items[position]
        holder.binding.apply {
            // Blank text counts as missing, so displayName "  " with name "Ann" shows "Ann", and
            // if both are blank or null the row shows unknownName.
            val displayNameValue = item.displayName?.takeIf { it.isNotBlank() } ?: item.name
            userName.text = displayNameValue?.takeIf { it.isNotBlank() } ?: unknownName
            mutedContainer.isVisible = item.muted
            userAvatarTalkingStatus.isVisible = item.talkingStatus
            // The listener is fixed for the adapter's lifetime. Rebinding a recycled holder always
            // replaces its handler, so a click reports the item currently bound to that row.
            onItemClickedListener?.let { listener ->
                rootContainer.setOnClickListener {
                    listener(item)
                }
            }
            // For example, with the filter on, an admin row or a secure row whose contactId equals
            // currentMemberId gets no button. A null admin counts as not an admin.
            if (talkingFilter == true && !(item.isSecure == true && item.contactId == currentMemberId) && item.admin != true) {
                disconnectButton.isVisible = true
                onDisconnectClickedListener?.let { listener ->
                    disconnectButton.setOnClickListener {
                        listener(item)
                    }
                }
            } else {
                // The handler is cleared as well as the button hidden, so a recycled holder that
                // once showed the button keeps no handler for an earlier participant.
                disconnectButton.isVisible = false
                disconnectButton.setOnClickListener(null)
            }
            bindAvatar(userAvatar, item)
            // The muted and talking labels are added directly after the name, and only when those
            // flags are set.
            rootContainer.contentDescription =
                "$participantLabel ${userName.text}${if (item.muted) mutedLabel else ""}${if (item.talkingStatus) talkingLabel else ""}"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ParticipantViewHolder(
            ConferenceParticipantListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    fun updateItems(newItems: List<ConferenceParticipant>) {
        computeAndApplyDiff(newItems)
    }

    private fun bindAvatar(
        avatarView: ImageView,
        participant: ConferenceParticipant
    ) {
        val crid = participant.contactId
        // Rows without contact details or a contact id get the placeholder and no load request.
        if (!participant.hasContactDetails || crid == null) {
            avatarView.setImageDrawable(placeholderAvatar)
            return
        }
        when {
            // The branches split only on isSecure and whether crid is the current member. A null
            // isSecure matches no branch, so no avatar is loaded for that row.
            participant.isSecure == true && crid == currentMemberId -> {
                AvatarLoader2.getInstance().loadContact(
                    avatarView,
                    crid,
                    false,
                    ImageSize.CONTACT_ITEM
                )
            }

            participant.isSecure == true && crid != currentMemberId -> {
                AvatarLoader2.getInstance().loadWithSize(
                    avatarView,
                    crid,
                    -1L,
                    false,
                    ImageSize.CONTACT_ITEM
                )
            }

            // This is the same call as the secure branch, but crid moves to the third argument and
            // -1L takes the second.
            participant.isSecure == false -> {
                AvatarLoader2.getInstance().loadWithSize(
                    avatarView,
                    -1L,
                    crid,
                    false,
                    ImageSize.CONTACT_ITEM
                )
            }
        }
    }

    private fun applyDiffResult(
        newItems: List<ConferenceParticipant>,
        diffResult: DiffUtil.DiffResult
    ) {
        // The list is replaced before dispatching, so the positions reported to the adapter
        // already match the new contents.
        items.clear()
        items.addAll(newItems)
        diffResult.dispatchUpdatesTo(this)
    }

    private fun computeAndApplyDiff(newItems: List<ConferenceParticipant>) {
        // The copy gives the callback an old list that stays fixed when applyDiffResult clears and
        // refills items.
        val oldItems = ArrayList(items)
        // Passing true turns on move detection, so a reordered participant is reported as a move
        // rather than a removal and an insertion.
        val diffResult = DiffUtil.calculateDiff(
            ParticipantDiffCallback(oldItems, newItems),
            true
        )
        applyDiffResult(newItems, diffResult)
    }

    private class ParticipantDiffCallback(
        private val oldList: List<ConferenceParticipant>,
        private val newList: List<ConferenceParticipant>
    ) : DiffUtil.Callback() {

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            // Only these fields decide whether a matched row is rebound. A change in any other
            // property of ConferenceParticipant leaves the row as it was.
            return oldItem.name == newItem.name &&
                    oldItem.muted == newItem.muted &&
                    oldItem.talkingStatus == newItem.talkingStatus &&
                    oldItem.admin == newItem.admin &&
                    oldItem.isSecure == newItem.isSecure &&
                    oldItem.contactId == newItem.contactId &&
                    oldItem.displayName == newItem.displayName &&
                    oldItem.hasContactDetails == newItem.hasContactDetails &&
                    oldItem.inviteInProgress == newItem.inviteInProgress
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Identity relies on the participant's own equals, so areContentsTheSame is only
            // consulted for pairs that equals already matches.
            return oldList[oldItemPosition] == newList[newItemPosition]
        }

        override fun getOldListSize(): Int = oldList.size
        override fun getNewListSize(): Int = newList.size
    }
}
