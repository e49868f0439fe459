package ii

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.VoicemailOptionsDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet of the actions on one voicemail: play, mark listened (a new one) or new (a listened
 * one), and delete. The picked option and the record id are posted under REQUEST_KEY.
 */
class VoiceMailOptionsDialog : BottomSheetDialogFragment() {

    companion object {
        const val REQUEST_KEY = "VOICE_MAIL_OPTIONS_REQUEST_KEY"

        const val OPTION_PLAY = 1
        const val OPTION_MARK_LISTENED = 2
        const val OPTION_MARK_NEW = 3
        const val OPTION_DELETE = 4

        private const val RECORD_ID = "RECORD_ID"
        private const val IS_NEW = "IS_NEW"
        private const val OPTION = "OPTION"

        @JvmStatic
        fun newInstance(recordId: Long, isNew: Boolean): VoiceMailOptionsDialog {
            val dialog = VoiceMailOptionsDialog()
            val args = Bundle()
            args.putLong(RECORD_ID, recordId)
            args.putBoolean(IS_NEW, isNew)
            dialog.arguments = args
            return dialog
        }

        /** The record the option was picked for; -1 when missing. */
        @JvmStatic
        fun getRecordId(bundle: Bundle): Long = bundle.getLong(RECORD_ID, -1L)

        /** The picked option; 0 when missing. */
        @JvmStatic
        fun getOption(bundle: Bundle): Int = bundle.getInt(OPTION, 0)
    }

    private var binding: VoicemailOptionsDialogBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = VoicemailOptionsDialogBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewBinding = binding ?: return
        val isNew = arguments?.getBoolean(IS_NEW) ?: false
        // Calling and messaging are offered on the player screen, not here.
        viewBinding.call.visibility = View.GONE
        viewBinding.message.visibility = View.GONE
        viewBinding.markAsListened.visibility = if (isNew) View.VISIBLE else View.GONE
        viewBinding.markAsNotListened.visibility = if (isNew) View.GONE else View.VISIBLE
        viewBinding.play.setOnClickListener { publish(OPTION_PLAY) }
        viewBinding.markAsListened.setOnClickListener { publish(OPTION_MARK_LISTENED) }
        viewBinding.markAsNotListened.setOnClickListener { publish(OPTION_MARK_NEW) }
        viewBinding.delete.setOnClickListener { publish(OPTION_DELETE) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun publish(option: Int) {
        val result = Bundle()
        result.putLong(RECORD_ID, arguments?.getLong(RECORD_ID, -1L) ?: -1L)
        result.putInt(OPTION, option)
        parentFragmentManager.setFragmentResult(REQUEST_KEY, result)
        dismiss()
    }
}
