/*
 * Lets the user place the dashboard menu on the left or right side. When the view is created, the
 * stored side is highlighted. Tapping a side saves it through UserSettings, posts it under
 * REQUEST_KEY to the parent fragment manager, broadcasts its ordinal on EventBus, and dismisses
 * the dialog. getOrientationResult decodes the posted fragment result. The view binding exists
 * only between onCreateView and onDestroyView.
 */
package dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.build.FeatureFlags
import app.conversation.delete.EventBus
import app.image.UserSettings
import app.ui.binding.DialogChangeHomeScreenOrientationBinding
import com.dravenex.secureline.ui.view.dravenex.gui.activity.CTDashboardActivity
import com.dravenex.sl2_valritor.R
import kotlin.Pair
import androidx.core.os.bundleOf

class ChangeHomeScreenOrientationDialog : DialogFragment() {

    companion object {
        const val TAG = "ChangeHomeScreenOrientationDialog"

        const val REQUEST_KEY = "CHANGE_HOME_SCREEN_ORIENTATION_REQUEST_KEY"

        private const val ORIENTATION_RESULT_EXTRA = "ORIENTATION_RESULT_EXTRA"

        /**
         * Returns null for a null bundle, a missing extra or a value of another type. The typed
         * getSerializable overload is used when FeatureFlags.isTiramisuOrLater holds; otherwise
         * the deprecated untyped one with a safe cast.
         */
        @JvmStatic
        fun getOrientationResult(bundle: Bundle?): CTDashboardActivity.IndicatorSide? {
            return if (null != bundle) {
                if (FeatureFlags.isTiramisuOrLater) {
                    bundle.getSerializable(ORIENTATION_RESULT_EXTRA,
                                           CTDashboardActivity.IndicatorSide::class.java)
                } else {
                    @Suppress("deprecation")
                    bundle.getSerializable(ORIENTATION_RESULT_EXTRA) as? CTDashboardActivity.IndicatorSide
                }
            } else {
                null
            }
        }

        @JvmStatic
        fun newInstance(): ChangeHomeScreenOrientationDialog {
            return ChangeHomeScreenOrientationDialog()
        }
    }

    private var binding: DialogChangeHomeScreenOrientationBinding? = null

    /**
     * Sends the same choice in two forms: the enum itself for fragment-result listeners, and its
     * ordinal for EventBus listeners. EventBus listeners must map the ordinal back using
     * IndicatorSide's declaration order.
     */
    private fun setOrientation(orientation: CTDashboardActivity.IndicatorSide) {
        UserSettings.setDashboardMenuOrientation(orientation, requireContext())

        val resultBundle = bundleOf(Pair(ORIENTATION_RESULT_EXTRA,
                                      orientation))

        parentFragmentManager.setFragmentResult(REQUEST_KEY,
                                                resultBundle)

        EventBus.getInstance().notifyListeners("EVENT_DASHBOARD_MENU_ORIENTATION_CHANGED",
                                               orientation.ordinal)
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater,
                           container,
                           savedInstanceState)

        binding = DialogChangeHomeScreenOrientationBinding.inflate(inflater,
                                                                   container,
                                                                   false)
        // binding was just assigned, so the non-null assertion cannot fail here.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the destroyed view; onViewCreated's let then skips its
        // work if called without a new binding.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let {

            it.leftContainer.setOnClickListener { setOrientation(CTDashboardActivity.IndicatorSide.LEFT) }
            it.rightContainer.setOnClickListener { setOrientation(CTDashboardActivity.IndicatorSide.RIGHT) }

            // Only the saved side is coloured. Nothing resets the other side, which keeps whatever
            // colour the layout gives it.
            when (UserSettings.getDashboardMenuOrientation(requireContext())) {

                CTDashboardActivity.IndicatorSide.LEFT -> {

                    it.leftIcon.setColorFilter(requireContext().getColor(R.color.mainBlueColorDark))
                    it.leftLabel.setTextColor(requireContext().getColor(R.color.mainBlueColorDark))
                }

                CTDashboardActivity.IndicatorSide.RIGHT -> {

                    it.rightIcon.setColorFilter(requireContext().getColor(R.color.mainBlueColorDark))
                    it.rightLabel.setTextColor(requireContext().getColor(R.color.mainBlueColorDark))
                }

            }
        }

        // Widens the window to full width with the height following the content. The window
        // background is left unchanged.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                                  ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
