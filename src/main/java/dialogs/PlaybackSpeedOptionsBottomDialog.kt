/*
 * Bottom sheet listing six playback speeds, opened with the current speed stored by ordinal in its
 * arguments. When the view is created, it shows the icon on the current speed's row and wires
 * every other row. A wired row publishes its speed, also by ordinal, to the parent fragment
 * manager under REQUEST_KEY and then closes the sheet. getSelectedOption turns that ordinal back
 * into a PlaybackSpeed through fromIndex, so both directions depend on the enum's declaration
 * order.
 */
package dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.recording.AudioPlayer.PlaybackSpeed
import app.ui.binding.DialogPlaybackSpeedOptionsBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class PlaybackSpeedOptionsBottomDialog : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "PlaybackSpeedOptionsBottomDialog"

        const val REQUEST_KEY = "PLAYBACK_SPEED_REQUEST_KEY"

        private const val SELECTED_OPTION_RESULT_EXTRA = "SELECTED_OPTION_RESULT_EXTRA"

        private const val CURRENT_SPEED = "CURRENT_SPEED"

        /**
         * Stores the speed as its ordinal; getSelectedOption must decode it with the same enum
         * order.
         */
        private fun createResultBundle(selectedOption: PlaybackSpeed): Bundle {
            val bundle = Bundle()
            bundle.putInt(SELECTED_OPTION_RESULT_EXTRA, selectedOption.ordinal)
            return bundle
        }

        @JvmStatic
        fun newInstance(currentSpeed: PlaybackSpeed): PlaybackSpeedOptionsBottomDialog {
            val instance = PlaybackSpeedOptionsBottomDialog()

            val bundle = Bundle()
            bundle.putInt(CURRENT_SPEED, currentSpeed.ordinal)

            instance.arguments = bundle
            return instance
        }

        /**
         * Bundle.getInt returns 0 when the key is absent, so a sheet built without newInstance
         * treats index 0 as current, provided fromIndex accepts it.
         */
        private fun readCurrentSpeed(bundle: Bundle): PlaybackSpeed? {
            return PlaybackSpeed.fromIndex(bundle.getInt(CURRENT_SPEED))
        }

        @JvmStatic
        fun getSelectedOption(b: Bundle): PlaybackSpeed? {
            return PlaybackSpeed.fromIndex(b.getInt(SELECTED_OPTION_RESULT_EXTRA))
        }
    }

    private var binding: DialogPlaybackSpeedOptionsBinding? = null

    /**
     * The current speed's row shows its icon and gets no click listener, so tapping it does
     * nothing. For example, with S_1 current, speed1Icon is visible and only the other five rows
     * publish. If the binding, the arguments or the decoded speed is null, no row is wired at all.
     */
    private fun bindSpeedOptions() {
        binding?.let { viewBinding ->

            arguments?.let { bundle ->

                readCurrentSpeed(bundle)?.let {

                    if (PlaybackSpeed.S_0_5 == it) {
                        viewBinding.speed05Icon.visibility = View.VISIBLE
                    } else {
                        viewBinding.speed05Container.setOnClickListener { publishSelection(PlaybackSpeed.S_0_5) }
                    }

                    if (PlaybackSpeed.S_0_75 == it) {
                        viewBinding.speed075Icon.visibility = View.VISIBLE
                    } else {
                        viewBinding.speed075Container.setOnClickListener { publishSelection(PlaybackSpeed.S_0_75) }
                    }

                    if (PlaybackSpeed.S_1 == it) {
                        viewBinding.speed1Icon.visibility = View.VISIBLE
                    } else {
                        viewBinding.speed1Container.setOnClickListener { publishSelection(PlaybackSpeed.S_1) }
                    }

                    if (PlaybackSpeed.S_1_25 == it) {
                        viewBinding.speed125Icon.visibility = View.VISIBLE
                    } else {
                        viewBinding.speed125Container.setOnClickListener { publishSelection(PlaybackSpeed.S_1_25) }
                    }

                    if (PlaybackSpeed.S_1_5 == it) {
                        viewBinding.speed15Icon.visibility = View.VISIBLE
                    } else {
                        viewBinding.speed15Container.setOnClickListener { publishSelection(PlaybackSpeed.S_1_5) }
                    }

                    if (PlaybackSpeed.S_2 == it) {
                        viewBinding.speed2Icon.visibility = View.VISIBLE
                    } else {
                        viewBinding.speed2Container.setOnClickListener { publishSelection(PlaybackSpeed.S_2) }
                    }
                }
            }
        }
    }

    /**
     * The result is set before dismissing, and the listener registered for REQUEST_KEY receives
     * the ordinal bundle.
     */
    private fun publishSelection(selectedOption: PlaybackSpeed) {
        val resultBundle = createResultBundle(selectedOption)
        parentFragmentManager.setFragmentResult(REQUEST_KEY,
                                                resultBundle)
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The binding is assigned before its root is returned, so bindSpeedOptions in
        // onViewCreated can use it.
        binding = DialogPlaybackSpeedOptionsBinding.inflate(inflater,
                                                            container,
                                                            false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the destroyed view be released, and any later bindSpeedOptions
        // call becomes a no-op.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindSpeedOptions()
    }
}
