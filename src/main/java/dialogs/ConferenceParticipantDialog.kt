/*
 * Builds a bottom sheet with one text row per action passed to newInstance, in the order given,
 * and reports the tapped row as a fragment result on the parent fragment manager. The participant
 * and the action list go in through the arguments. Each row's click handler captures its own
 * action and the participant read at creation, puts both in the result and dismisses. Callers
 * decode the result with readResult rather than the private keys.
 */
package dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.codec.ConferenceParticipant
import app.ui.binding.GenericOptionItemBinding
import app.ui.binding.GenericOptionsDialogBinding
import com.dravenex.sl2_valritor.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The actions offered for one conference participant. The chosen action and the participant go
 * back as a fragment result under [REQUEST_KEY]; [readResult] reads them.
 */
class ConferenceParticipantDialog : BottomSheetDialogFragment() {

    /**
     * Each action carries the string resource shown on its row.
     */
    enum class ParticipantAction(val labelRes: Int) {
        INVITE(R.string.inviteParticipant),
        DISCONNECT(R.string.disconnectParticipant),
        MESSAGE(R.string.message),
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = GenericOptionsDialogBinding.inflate(inflater, container, false)
        val args = arguments ?: Bundle()
        @Suppress("UNCHECKED_CAST")
        val actions = (args.getSerializable(ARG_ACTIONS) as? Array<ParticipantAction>).orEmpty()
        // May be null when the argument is missing; the result then carries a null participant,
        // which readResult returns as null.
        val participant = args.getSerializable(ARG_PARTICIPANT) as? ConferenceParticipant
        actions.forEach { action ->
            val item = GenericOptionItemBinding.inflate(inflater, null, false)
            item.iconImage.visibility = View.GONE
            item.optionText.setText(action.labelRes)
            item.optionLayout.setOnClickListener {
                parentFragmentManager.setFragmentResult(REQUEST_KEY, Bundle().apply {
                    putSerializable(RESULT_ACTION, action)
                    putSerializable(RESULT_PARTICIPANT, participant)
                })
                dismiss()
            }
            // Rows go into the container full width and as tall as their content, appended in list
            // order.
            binding.optionsContainer.addView(
                item.root,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT),
            )
        }
        return binding.root
    }

    companion object {
        const val REQUEST_KEY = "CONFERENCE_PROFILE_PARTICIPANT_REQUEST_KEY"
        private const val ARG_PARTICIPANT = "PARTICIPANT_ARG"
        private const val ARG_ACTIONS = "ACTIONS_ARG"
        private const val RESULT_ACTION = "ACTION_RESULT"
        private const val RESULT_PARTICIPANT = "PARTICIPANT_RESULT"

        @JvmStatic
        fun newInstance(participant: ConferenceParticipant, actions: Array<ParticipantAction>): ConferenceParticipantDialog =
            ConferenceParticipantDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_PARTICIPANT, participant)
                    putSerializable(ARG_ACTIONS, actions)
                }
            }

        /** The chosen action and its participant; either is null when missing. */
        @JvmStatic
        fun readResult(result: Bundle): Pair<ParticipantAction?, ConferenceParticipant?> =
            (result.getSerializable(RESULT_ACTION) as? ParticipantAction) to
                (result.getSerializable(RESULT_PARTICIPANT) as? ConferenceParticipant)
    }
}
