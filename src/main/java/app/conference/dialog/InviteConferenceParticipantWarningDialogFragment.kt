/*
 * Shows a confirmation dialog before a person is added to a conference and reports the user's
 * choice back to the parent fragment manager. newInstance stores the optional person name in the
 * arguments. onViewCreated reads that name, or falls back to the "unknown" string, and builds the
 * message and the add/cancel buttons. Either button posts a Boolean under RESULT_REQUEST_KEY and
 * dismisses the dialog. A listener registered for that key decodes the Boolean with
 * getApprovedResult.
 */
package app.conference.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.dravenex.sl2_valritor.R
import dialogs.MessageDialogFragment

class InviteConferenceParticipantWarningDialogFragment : MessageDialogFragment() {
    private fun createResultBundle(approveAddingParticipant: Boolean) =
        bundleOf(ADD_AS_PARTICIPANT_APPROVED_RESULT to approveAddingParticipant)

    /**
     * Returns null when there are no arguments or when newInstance got a null name, since the key
     * is then never written.
     */
    private fun getPersonName(arguments: Bundle?) = arguments?.getString(PERSON_NAME_EXTRA_PARAM)

    override fun onSecondButtonClick() {
        parentFragmentManager.setFragmentResult(RESULT_REQUEST_KEY, createResultBundle(false))
        dismiss()
    }

    override fun onFirstButtonClick() {
        parentFragmentManager.setFragmentResult(RESULT_REQUEST_KEY, createResultBundle(true))
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.warning_dialog_layout, null)
        initView(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val arguments = arguments
        var personName = getPersonName(arguments)
        // Both a missing name and a blank one such as "  " fall back to the "unknown" string, so
        // the message never shows an empty slot.
        if (personName.isNullOrBlank()) {
            personName = getString(R.string.unknown)
        }

        setMessage(getString(R.string.addConferenceParticipantWarning, personName))
        showFirstButton(R.string.add)
        showSecondButton(R.string.cancel)
    }

    companion object {
        const val TAG = "InviteConferenceParticipantWarningDialogFragment"
        const val RESULT_REQUEST_KEY = "${TAG}_RESULT_REQUEST_KEY"
        private const val PERSON_NAME_EXTRA_PARAM = "PERSON_NAME_EXTRA_PARAM"
        const val ADD_AS_PARTICIPANT_APPROVED_RESULT = "ADD_AS_PARTICIPANT_APPROVED_RESULT"

        /**
         * Returns null only when the bundle itself is null. A bundle without the key yields false,
         * because Bundle.getBoolean defaults to false, so a missing result reads as a rejection.
         */
        @JvmStatic
        fun getApprovedResult(bundle: Bundle?): Boolean? =
            bundle?.getBoolean(ADD_AS_PARTICIPANT_APPROVED_RESULT)

        @JvmStatic
        fun newInstance(personName: String?): InviteConferenceParticipantWarningDialogFragment {
            return InviteConferenceParticipantWarningDialogFragment().apply {
                val arguments = Bundle()
                // A null name leaves the key absent rather than storing null, and getPersonName
                // then returns null.
                if (personName != null) {
                    arguments.putString(PERSON_NAME_EXTRA_PARAM, personName)
                }
                this.arguments = arguments
            }
        }
    }
}
