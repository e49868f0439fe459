/*
 * Shows a bottom sheet with a number picker listing the conversation channels passed in its
 * arguments, and posts the chosen one back to the parent fragment manager. The caller builds the
 * sheet with newInstance, listens for REQUEST_KEY and decodes the result Bundle with
 * getSelectedChannel. Inside the sheet, onViewCreated fills channelsToSelect and the picker before
 * wiring the buttons. confirmSelection then maps the picker index back into that same list.
 * binding is only non-null between onCreateView and onDestroyView.
 */
package dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.conversation.ConversationChannel
import app.ui.binding.DialogProvisionedChannelSelectorBinding
import app.ui.fragment.BaseBottomSheetFragment
import com.dravenex.sl2_valritor.R

class ConversationChannelSelectorBottomDialog : BaseBottomSheetFragment() {
    companion object {
        const val TAG = "ConversationChannelSelectorBottomDialog"

        const val REQUEST_KEY = "SELECTED_CONVERSATION_CHANNEL_REQUEST_KEY"
        private const val RESULT_EXTRA = "SELECTED_CONVERSATION_CHANNEL_RESULT"
        private const val AVAILABLE_CHANNELS_EXTRA = "AVAILABLE_CHANNELS_EXTRA"

        @JvmStatic
        fun newInstance(availableChannels: ArrayList<ConversationChannel>): ConversationChannelSelectorBottomDialog {
            val dialog = ConversationChannelSelectorBottomDialog()
            val args = Bundle()
            args.putSerializable(AVAILABLE_CHANNELS_EXTRA, availableChannels)
            dialog.arguments = args
            return dialog
        }

        @JvmStatic
        fun getSelectedChannel(resultData: Bundle?): ConversationChannel? {
            // A missing result Bundle yields null rather than a channel.
            resultData ?: return null
            // Only the enum ordinal crosses the result Bundle, so sender and reader rely on the
            // same ConversationChannel constant order.
            val channelOrdinal = resultData.getInt(RESULT_EXTRA)
            return ConversationChannel.fromOrdinal(channelOrdinal)
        }

        @Suppress("UNCHECKED_CAST")
        private fun parseAvailableChannels(args: Bundle?): ArrayList<ConversationChannel>? {
            // The safe cast turns a missing or differently typed argument into null, and
            // populateChannelPicker then falls back to SMS.
            return args?.getSerializable(AVAILABLE_CHANNELS_EXTRA) as? ArrayList<ConversationChannel>
        }
    }

    /**
     * Cleared in onDestroyView so the sheet holds no views after they are destroyed.
     */
    private var binding: DialogProvisionedChannelSelectorBinding? = null

    /**
     * Assigned in populateChannelPicker; reading it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var channelsToSelect: List<ConversationChannel>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DialogProvisionedChannelSelectorBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // populateChannelPicker runs before setupListeners, so channelsToSelect is set before the
        // OK button can call confirmSelection.
        f3(false)
        populateChannelPicker()
        setupListeners()
    }

    private fun setupListeners() {
        val binding = binding ?: return
        binding.okButton.setOnClickListener { confirmSelection() }
        binding.cancelButton.setOnClickListener { c2() }
    }

    private fun populateChannelPicker() {
        // Without a usable argument list, the picker offers SMS as its single entry.
        val allowedChannels = parseAvailableChannels(arguments) ?: listOf(ConversationChannel.SMS)
        channelsToSelect = allowedChannels
        val channelsAsStrings = allowedChannels.map { channel ->
            val channelNameId = when (channel) {
                ConversationChannel.SL2 -> R.string.sl2
                ConversationChannel.SMS -> R.string.sms_mms
                ConversationChannel.Whatsapp -> R.string.whatsapp
            }
            requireContext().getString(channelNameId)
        }

        val binding = binding ?: return
        binding.headerText.setText(R.string.selectProvisioningChannelForConversation)
        binding.channelPicker.minValue = 0
        // Picker indexes match list indexes; for example, three channels give values 0 to 2, and
        // value 1 selects channelsToSelect[1].
        binding.channelPicker.maxValue = channelsAsStrings.size - 1
        binding.channelPicker.displayedValues = channelsAsStrings.toTypedArray()
    }

    fun confirmSelection() {
        val selectedChannel: ConversationChannel?
        try {
            // If the view is already gone, the method returns and no result is posted.
            val index = binding?.channelPicker?.value ?: return
            selectedChannel = channelsToSelect[index]
        } catch (exception: Exception) {
            return
        }
        if (selectedChannel != null) {
            // The ordinal sent here is what getSelectedChannel reads back under RESULT_EXTRA.
            parentFragmentManager.setFragmentResult(
                REQUEST_KEY,
                bundleOf(RESULT_EXTRA to selectedChannel.ordinal)
            )
            c2()
        }
    }
}
