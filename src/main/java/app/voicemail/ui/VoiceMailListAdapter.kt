/*
 * RecyclerView adapter that shows voicemail call-log entries as rows with name, second line,
 * duration, date, avatar, lock icon and unread and blocked badges. A tap opens the entry through
 * the click listener or, in selection mode, toggles that row's selection. A long press reaches its
 * listener only outside selection mode. Selection is kept by position, so submitItems remaps
 * selected entries to their indexes in the new list before applying a DiffUtil result keyed on row
 * ids.
 */
package app.voicemail.ui

import android.graphics.Typeface
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.contacts.ImageSize
import app.contacts.NameFormat
import app.model3.CallLogEntry
import avatar.AvatarLoader2
import com.dravenex.sl2_valritor.CTAppExtension
import com.dravenex.sl2_valritor.R
import app.ui.binding.VoiceMailItemBinding
import theme.ThemeUtils
import app.image.CallHelper
import app.image.StringUtils
import app.image.TimeFormatter

class VoiceMailListAdapter(
    private val onItemClickedListener: (voiceMail: CallLogEntry) -> Unit,
    private val onItemLongClickedListener: (voiceMail: CallLogEntry) -> Unit
) :
    RecyclerView.Adapter<VoiceMailListAdapter.VoiceMailViewHolder>() {

    private val items: MutableList<CallLogEntry> = ArrayList()
    private var selectionMode = false
    /**
     * NameFormat is created on the first bind, not when the adapter is constructed.
     */
    private val lazyContactHelper = lazy { NameFormat.getInstance(CTAppExtension.getAppContext()) }
    /**
     * Keys are adapter positions, not row ids, so they only stay correct across list changes
     * because submitItems remaps them.
     */
    private val selectedPositions: SparseBooleanArray = SparseBooleanArray()

    inner class VoiceMailViewHolder(val viewBinding: VoiceMailItemBinding) :
        RecyclerView.ViewHolder(viewBinding.rootLayout)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoiceMailViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return VoiceMailViewHolder(VoiceMailItemBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: VoiceMailViewHolder, position: Int) {
        val voiceMail = items[position]
        val binding = holder.viewBinding
        val context = binding.nameValue1.context
        binding.nameValue1.text = voiceMail.getDisplayNameIn(getContactHelper())
        binding.nameValue1.contentDescription =
            context.getString(R.string.voiceMailFromParam, binding.nameValue1.text )
        binding.removeCheckBox.contentDescription = "${context.getString(R.string.select)} " +
                context.getString(R.string.voiceMailFromParam, binding.nameValue1.text)
        // Entries not yet marked updated are shown bold with the new badge visible. Updated ones
        // are shown in normal weight, with the badge made invisible so it still keeps its space.
        val typFaceStyle = if (!voiceMail.isVoiceMailUpdated()) Typeface.BOLD else Typeface.NORMAL

        binding.nameValue1.setTypeface(null, typFaceStyle)
        binding.nameValue2.setTypeface(null, typFaceStyle)
        binding.newVoiceMailBadge.visibility =
            if (voiceMail.isVoiceMailUpdated()) View.INVISIBLE else View.VISIBLE
        val participant = voiceMail.getParticipants()?.firstOrNull()
        if (participant != null) {
            participant.getPhoneType()?.getLabelResId()
                ?.let { res -> binding.nameValue2.text = context.getString(res) }
        }
        if (participant != null) {
            AvatarLoader2.getInstance().loadWithSize(
                binding.avatar, participant.getMemberId(), participant.getStandardId(),
                false, ImageSize.CONTACT_ITEM
            )
        }
        // Visibility is reset on every bind because a recycled row may have had this view hidden
        // by the branch below.
        binding.nameValue2.visibility = View.VISIBLE
        // Single calls with participants show the formatted number, hidden when it is blank or
        // voicemail/anonymous. Single calls without participants show the call key, and all other
        // calls show the call type label.
        if (voiceMail.isSingleCall()) {
            if (voiceMail.hasParticipants()) {
                if (voiceMail.getNumber().isNullOrBlank() || CallHelper.isVoicemailOrAnonymous(
                        voiceMail.getNumber()
                    )
                ) {
                    binding.nameValue2.visibility = View.GONE
                } else {
                    binding.nameValue2.text = StringUtils.formatPhoneNumber(voiceMail.getNumber())
                    binding.nameValue2.visibility = View.VISIBLE
                }
            } else {
                binding.nameValue2.text = voiceMail.getCallKey()
            }
        } else {
            binding.nameValue2.text = context.getString(voiceMail.getCallType().labelResId)
        }

        //Duration
        binding.totalDuration.text =
            TimeFormatter.formatDuration(context, voiceMail.getVoicemailDuration())
        binding.totalDuration.contentDescription =
            context.getString(R.string.duration, binding.totalDuration.text)
        binding.date.text = TimeFormatter.formatDate(context, voiceMail.getCallDate(), 3)
        binding.date.contentDescription =context.getString(R.string.receivedAtParam, binding.date.text)

        //SetDrawable Lock Icon
        binding.callSecureStatus.setImageResource(
            if (voiceMail.isSecure()) R.drawable.lock_icon_blue else R.drawable.lock_icon_white
        )

        // Secure entries are tinted from colorPrimary and others from colorOnBackground, each with
        // a fixed color passed as the fallback.
        binding.callSecureStatus.setColorFilter(
            if (voiceMail.isSecure()) {
                ThemeUtils.resolveColorAttr(
                    context,
                    android.R.attr.colorPrimary,
                    context.getColor(R.color.mainBlueColor)
                )
            } else {
                ThemeUtils.resolveColorAttr(
                    context,
                    R.attr.colorOnBackground,
                    context.getColor(R.color.mainGrayColor)
                )
            }
        )
        binding.numberBlockedBadge.visibility = if (voiceMail.isNumberBlocked()) View.VISIBLE else View.GONE
        binding.removeCheckBox.visibility = if (selectionMode) View.VISIBLE else View.GONE

        // The checked state is set only in selection mode, since outside it the checkbox is
        // hidden.
        if (selectionMode) {
            binding.removeCheckBox.isChecked = selectedPositions[position, false]
        }
        binding.contentLayout.setOnClickListener{
            // Uses the holder's current adapter position as the selection key.
            val currentPosition = holder.adapterPosition
            // NO_POSITION means the holder no longer maps to an item, so the click is dropped.
            if (currentPosition != RecyclerView.NO_POSITION) onItemClicked(currentPosition, voiceMail)
        }
        binding.contentLayout.setOnLongClickListener{
            onItemLongClicked(voiceMail)
            // Returning true consumes the long press even in selection mode, where no listener is
            // called.
            true
        }
    }

    private fun getContactHelper(): NameFormat {
        return lazyContactHelper.value
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun getSelectedItems(): List<CallLogEntry> {
        // An index counts as selected only when stored as true, so toggled-off entries stored as
        // false are excluded.
        return items.filterIndexed { index, _ ->
            selectedPositions.get(index, false)
        }
    }

    fun isSelectionMode(): Boolean {
        return selectionMode
    }

    fun setSelectionMode(enable: Boolean) {
        selectionMode = enable
        // Selections are cleared both when entering and when leaving selection mode.
        selectedPositions.clear()
    }

    fun selectCallRecord(callRecordId: Long) {
        // Matches by row id, and nothing is selected when no entry has that id.
        val index = items.indexOfFirst { it.getRowId() == callRecordId }
        if (index != -1) {
            selectedPositions.put(index, true)
        }
        notifyItemChanged(index)
    }

    fun toggleSelection(position: Int) {
        val isSelected = selectedPositions.get(position, false)
        // Deselecting stores false rather than removing the key, and getSelectedItems treats that
        // the same as never selected.
        selectedPositions.put(position, !isSelected)
        notifyItemChanged(position)
    }

    fun submitItems(items: List<CallLogEntry>) {
        // This must run before the clear and before items is replaced, because it resolves
        // positions against the old list.
        val selectedVMs = getSelectedItems()
        selectedPositions.clear()
        // indexOf relies on CallLogEntry equality, and selected entries missing from the new list
        // are dropped. For example, selections at old indexes 0 and 2 whose entries now sit at 1
        // and 3 end up marked at 1 and 3.
        selectedVMs.map { selectedCallRecord ->
            items.indexOf(selectedCallRecord)
        }.filter { selectedIndex ->
            selectedIndex != -1
        }.forEach { selectedIndex ->
            selectedPositions.put(selectedIndex, true)
        }
        updateItemsWithDiff(items)
    }

    private fun updateItemsWithDiff(newComponents: List<CallLogEntry>) {
        val callRecordDiffUtilResult = DiffUtil.calculateDiff(
            DiffCallback(oldList = ArrayList(this.items), newList = newComponents), true
        )
        applyDiff(newComponents, callRecordDiffUtilResult)
    }

    private fun applyDiff(newComponents: List<CallLogEntry>, diffResult: DiffUtil.DiffResult) {
        commitItems(newComponents, diffResult)
    }

    private fun commitItems(newComponents: List<CallLogEntry>, diffResult: DiffUtil.DiffResult) {
        items.clear()
        items.addAll(newComponents)
        // Dispatch comes after the swap so that rebinds triggered by the update read the new
        // items.
        diffResult.dispatchUpdatesTo(this)
    }

    fun onItemClicked(position: Int, voiceMail: CallLogEntry) {
        if (selectionMode) toggleSelection(position) else onItemClickedListener(voiceMail)
    }

    fun onItemLongClicked(voiceMail: CallLogEntry) {
        if (!selectionMode) onItemLongClickedListener(voiceMail)
    }

    class DiffCallback(
        private val oldList: List<CallLogEntry>,
        private val newList: List<CallLogEntry>
    ) : DiffUtil.Callback() {

        /**
         * Identity is the row id while content uses isSameCall, so an entry with the same id but
         * changed call data is rebound in place rather than reinserted.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            return CallLogEntry.hasSameRowId(oldItem, newItem)
        }

        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return CallLogEntry.isSameCall(oldList[oldItemPosition], newList[newItemPosition])
        }
    }
}
