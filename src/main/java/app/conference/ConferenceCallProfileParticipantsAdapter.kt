/*
 * Displays conference participants in a RecyclerView, one row per participant showing name, role,
 * mute, talking, secure-lock, presence or invite state, and an avatar. submitParticipants runs a
 * DiffUtil pass, swaps the backing list, then dispatches granular notifications. Setting
 * inviteEnabled rebinds every row instead. onBindViewHolder decides each row's look from the
 * participant and the adapter's current member id, and wires the optional click, long-click, menu
 * and invite callbacks to pass the bound participant back to the caller.
 */
package app.conference

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.codec.ConferenceParticipant
import app.contacts.ImageSize
import app.contacts.NameFormat
import app.ui.binding.ConferenceCallProfileParticipantItemBinding
import avatar.AvatarLoader2
import com.dravenex.sl2_valritor.CTAppExtension
import com.dravenex.sl2_valritor.R
import app.phone.ViewUtils

/**
 * currentMemberId marks the local user's row only when that participant is secure. The two colors
 * tint the lock icon for secure and non-secure participants. A null listener means its view gets
 * no listener from this adapter.
 */
class ConferenceCallProfileParticipantsAdapter(
    private val currentMemberId: Long,
    @ColorInt private val mainBlueColor: Int,
    @ColorInt private val mainGrayColor: Int,
    private val onItemClickedListener: ((ConferenceParticipant) -> Unit)? = null,
    private val onItemLongClickedListener: ((ConferenceParticipant) -> Unit)? = null,
    private val onItemMenuClickedListener: ((ConferenceParticipant) -> Unit)? = null,
    private val onInviteClickedListener: ((ConferenceParticipant) -> Unit)? = null,
) : RecyclerView.Adapter<ConferenceCallProfileParticipantsAdapter.ParticipantViewHolder>()
{
    /**
     * Each lazy value is created on first access from the application context and then reused, so
     * the same drawable object is set on every row that shows it.
     */
    private val resourceContext = lazy {CTAppExtension.getAppContext()}
    private val nameFormat = lazy {NameFormat.from(resourceContext.value)}
    private val unknownLabel = lazy {CTAppExtension.getAppContext().getString(R.string.unknown)}
    private val defaultAvatar = lazy {resourceContext.value.getDrawable(R.drawable.user_default_avatar)}
    private val offlineIcon = lazy {resourceContext.value.getDrawable(R.drawable.offline)}
    private val availableIcon = lazy {resourceContext.value.getDrawable(R.drawable.available)}
    private val lockIconBlue = lazy {resourceContext.value.getDrawable(R.drawable.lock_icon_blue)}
    private val lockIconWhite = lazy {resourceContext.value.getDrawable(R.drawable.lock_icon_white)}

    /**
     * Backing list read by position in onBindViewHolder. It is only replaced inside
     * applyDiffResult, which keeps it in step with the notifications sent to the RecyclerView.
     */
    private val participants = ArrayList<ConferenceParticipant>()

    var inviteEnabled: Boolean = false
        /**
         * Invite button visibility depends on this flag, but the diff callback does not compare
         * it, so a change must rebind every row.
         */
        @SuppressLint("NotifyDataSetChanged")
        set(value)
        {
            field = value
            this.notifyDataSetChanged()
        }

    fun submitParticipants(newParticipants: List<ConferenceParticipant>)
    {
        updateParticipants(newParticipants)
    }

    override fun getItemCount() = this.participants.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticipantViewHolder
    {
        val binding = ConferenceCallProfileParticipantItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ParticipantViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ParticipantViewHolder, position: Int)
    {
        val participant = this.participants[position]

        // A participant counts as the local user only when isSecure is exactly true. For example,
        // a non-secure participant whose contactId equals currentMemberId still gets the menu
        // button and may get the invite button.
        val isCurrentUser: Boolean = participant.isSecure == true && participant.contactId != null && participant.contactId == this.currentMemberId
        val binding = holder.viewBinding

        binding.participantName.text = participant.displayName ?: this.unknownLabel.value
        binding.initiator.visibility = if (participant.admin == true) View.VISIBLE else View.GONE
        binding.mutedIcon.visibility = if (participant.muted) View.VISIBLE else View.GONE
        binding.participantTalking.visibility = if (participant.talkingStatus) View.VISIBLE else View.GONE

        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift.
        binding.moreButton.visibility = if (isCurrentUser) View.INVISIBLE else View.VISIBLE

        if (participant.isSecure == true)
        {
            binding.participantSecureStatus.setImageDrawable(this.lockIconBlue.value)
            binding.participantSecureStatus.setColorFilter(this.mainBlueColor)
        }
        else
        {
            binding.participantSecureStatus.setImageDrawable(this.lockIconWhite.value)
            binding.participantSecureStatus.setColorFilter(this.mainGrayColor)
        }

        // Every branch below sets the visibility of all three status views, because holders are
        // recycled and would otherwise keep the previous participant's state. With an empty
        // extension the row shows a spinner, the invite button or the offline icon; otherwise it
        // shows the available icon.
        if (participant.extension.isEmpty())
        {
            if (participant.inviteInProgress)
            {
                binding.inviteButton.visibility = View.INVISIBLE
                binding.iconOnline.visibility = View.INVISIBLE
                binding.inviteInProgress.visibility = View.VISIBLE
                ViewUtils.setAnimating(binding.inviteInProgress, true)
                // A no-op listener makes the spinner consume taps, so they do not fall through to
                // the row container.
                binding.inviteInProgress.setOnClickListener { }
            }
            else
            {
                binding.inviteInProgress.visibility = View.INVISIBLE
                ViewUtils.setAnimating(binding.inviteInProgress, false)
                binding.inviteInProgress.setOnClickListener(null)

                binding.iconOnline.setImageDrawable(this.offlineIcon.value)

                // Example: with inviteEnabled true and a participant who is not the local user,
                // the invite button replaces the offline icon; if either condition is false, the
                // offline icon shows instead.
                if (this.inviteEnabled && !isCurrentUser)
                {
                    binding.inviteButton.visibility = View.VISIBLE
                    binding.iconOnline.visibility = View.INVISIBLE
                }
                else
                {
                    binding.inviteButton.visibility = View.INVISIBLE
                    binding.iconOnline.visibility = View.VISIBLE
                }
            }
        }
        else
        {
            binding.iconOnline.setImageDrawable(this.availableIcon.value)
            binding.iconOnline.visibility = View.VISIBLE
            binding.inviteButton.visibility = View.INVISIBLE
            binding.inviteInProgress.visibility = View.INVISIBLE
            ViewUtils.setAnimating(binding.inviteInProgress, false)
            binding.inviteInProgress.setOnClickListener(null)
        }

        // Listeners are attached only when the matching callback exists. Each bind replaces the
        // lambda so it captures the participant now in this row, not the one from a recycled bind.
        if (this.onItemClickedListener != null)
            binding.container.setOnClickListener { view -> notifyItemClicked(participant, view) }

        if (this.onItemLongClickedListener != null)
            binding.container.setOnLongClickListener({notifyItemLongClicked(participant, it)})

        if (this.onItemMenuClickedListener != null)
            binding.moreButton.setOnClickListener { view -> notifyMenuClicked(participant, view) }

        if (this.onInviteClickedListener != null)
            binding.inviteButton.setOnClickListener { view -> notifyInviteClicked(participant, view) }

        this.bindAvatar(binding.participantAvatar, participant)
    }

    // Private Worker Methods
    private fun updateParticipants(newParticipants: List<ConferenceParticipant>)
    {
        // Snapshot of the current rows, so the callback's old list stays independent of the
        // backing list that applyDiffResult then clears.
        val oldParticipants = ArrayList(this.participants)
        val diffCallback = ParticipantsDiffCallback(oldParticipants, newParticipants)
        // detectMoves is true, so a participant that changes position is reported as a move rather
        // than a removal plus an insertion.
        val diffResult = DiffUtil.calculateDiff(diffCallback, true)

        this.applyDiffResult(newParticipants, diffResult)
    }

    private fun applyDiffResult(newParticipants: List<ConferenceParticipant>, diffResult: DiffUtil.DiffResult)
    {
        // The backing list must hold the new items before dispatchUpdatesTo, because the
        // notifications can trigger binds that read participants at their new positions.
        this.participants.clear()
        this.participants.addAll(newParticipants)

        diffResult.dispatchUpdatesTo(this)
    }


    private fun notifyItemClicked(participant: ConferenceParticipant, view: View)
    {
        this.onItemClickedListener?.invoke(participant)
    }

    /**
     * Returning true marks the long press as consumed, so the container's ordinary click does not
     * also fire.
     */
    fun notifyItemLongClicked(participant: ConferenceParticipant, view: View): Boolean
    {
        this.onItemLongClickedListener?.invoke(participant)
        return true
    }

    private fun notifyMenuClicked(participant: ConferenceParticipant, view: View)
    {
        this.onItemMenuClickedListener?.invoke(participant)
    }

    private fun notifyInviteClicked(participant: ConferenceParticipant, view: View)
    {
        this.onInviteClickedListener?.invoke(participant)
    }

    /**
     * Picks the avatar source from the secure flag and contactId. Example: isSecure false with
     * contactId 42 calls loadWithSize with -1 first and 42 second, while isSecure true for another
     * member passes 42 first and -1 second.
     */
    private fun bindAvatar(avatarView: ImageView, participant: ConferenceParticipant)
    {
        val contactId = participant.contactId

        // If isSecure is null and the participant has contact details, the last branch below
        // sets the default avatar.
        if (!participant.hasContactDetails || contactId == null)
        {
            avatarView.setImageDrawable(this.defaultAvatar.value)
        }
        else if (participant.isSecure == true && contactId == this.currentMemberId)
        {
            AvatarLoader2.getInstance().loadContact(avatarView, contactId, false, ImageSize.CONTACT_ITEM)
        }
        else if (participant.isSecure == true && contactId != this.currentMemberId)
        {
            // secure but someone else, load avatar by secure id
            AvatarLoader2.getInstance().loadWithSize(avatarView, contactId, -1, false, ImageSize.CONTACT_ITEM)
        }
        else if (participant.isSecure == false)
        {
            AvatarLoader2.getInstance().loadWithSize(avatarView, -1, contactId, false, ImageSize.CONTACT_ITEM)
        }
        else
        {
            avatarView.setImageDrawable(this.defaultAvatar.value)
        }
    }

    inner class ParticipantViewHolder(val viewBinding: ConferenceCallProfileParticipantItemBinding) : RecyclerView.ViewHolder(viewBinding.rootView)

    class ParticipantsDiffCallback(private val oldList: List<ConferenceParticipant>, private val newList: List<ConferenceParticipant>) : DiffUtil.Callback()
    {
        override fun getOldListSize(): Int
        {
            return this.oldList.size
        }

        override fun getNewListSize(): Int
        {
            return this.newList.size
        }

        /**
         * Called only for pairs that areItemsTheSame matched; a false result makes DiffUtil
         * dispatch a change so the row is rebound.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean
        {
            val a = this.oldList[oldItemPosition]
            val b = this.newList[newItemPosition]

            // Major Important Fields
            if (a.name != b.name) return false
            if (a.muted != b.muted) return false
            if (a.talkingStatus != b.talkingStatus) return false
            if (a.admin != b.admin) return false

            if (a.isSecure != b.isSecure) return false
            if (a.contactId != b.contactId) return false
            if (a.displayName != b.displayName) return false
            if (a.hasContactDetails != b.hasContactDetails) return false

            if (a.inviteInProgress != b.inviteInProgress) return false

            return true
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean
        {
            val a = this.oldList[oldItemPosition]
            val b = this.newList[newItemPosition]
            // Identity rests on ConferenceParticipant's equals, so pairs this rejects are
            // dispatched as removals and insertions instead of content changes.
            return a == b
        }
    }
}
