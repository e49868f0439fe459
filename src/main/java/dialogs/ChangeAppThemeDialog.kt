/*
 * Shows a dialog offering three app themes (system, light and dark), highlights the stored one and
 * applies whichever the user taps. Each tap recolours the rows, saves the choice through
 * UserSettings, switches AppCompat's default night mode, and posts the theme to the parent
 * fragment manager under REQUEST_KEY. getAppThemeResult reads that theme back out of the result
 * bundle. The view binding exists only between onCreateView and onDestroyView, so every use goes
 * through a null-checked let. The dialog stays open after a choice and is closed only by its close
 * button or normal dismissal.
 */
package dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.DialogFragment
import app.build.FeatureFlags
import app.contacts.AppTheme
import app.image.UserSettings
import app.ui.binding.DialogChangeAppThemeBinding
import com.dravenex.sl2_valritor.R
import kotlin.Pair
import androidx.core.os.bundleOf

class ChangeAppThemeDialog : DialogFragment() {

    companion object {
        const val TAG = "ChangeAppThemeDialog"

        const val REQUEST_KEY = "CHANGE_APP_THEME_REQUEST_KEY"

        private const val APP_THEME_RESULT_EXTRA = "CHANGE_APP_THEME_RESULT_EXTRA"

        /**
         * Returns null when the bundle is null, or when the extra is missing or is not an
         * AppTheme. When FeatureFlags.isTiramisuOrLater holds, it uses the typed getSerializable
         * overload; otherwise it uses the deprecated untyped one with a safe cast.
         */
        @JvmStatic
        fun getAppThemeResult(bundle: Bundle?): AppTheme? {
            return if (null != bundle) {
                if (FeatureFlags.isTiramisuOrLater) {
                    bundle.getSerializable(APP_THEME_RESULT_EXTRA,
                                           AppTheme::class.java)
                } else {
                    @Suppress("deprecation")
                    bundle.getSerializable(APP_THEME_RESULT_EXTRA) as? AppTheme
                }
            } else {
                null
            }
        }

        @JvmStatic
        fun newInstance(): ChangeAppThemeDialog {
            return ChangeAppThemeDialog()
        }
    }

    private var binding: DialogChangeAppThemeBinding? = null

    /**
     * Resets all three icons and labels to the secondary colour, then paints only the row for
     * appTheme with the primary colour, so exactly one row is highlighted. For example, DARK
     * leaves the default and light rows in softBlack and turns the dark row mainBlueColorDark.
     * Does nothing while the binding is null.
     */
    private fun updateThemeSelection(appTheme: AppTheme) {
        binding?.let {
            val primaryColor = requireContext().getColor(R.color.mainBlueColorDark)
            val secondaryColor = requireContext().getColor(R.color.softBlack)

            it.defaultIcon.setColorFilter(secondaryColor)
            it.defaultLabel.setTextColor(secondaryColor)

            it.lightIcon.setColorFilter(secondaryColor)
            it.lightLabel.setTextColor(secondaryColor)

            it.darkIcon.setColorFilter(secondaryColor)
            it.darkLabel.setTextColor(secondaryColor)

            when (appTheme) {

                AppTheme.LIGHT -> {
                    it.lightIcon.setColorFilter(primaryColor)
                    it.lightLabel.setTextColor(primaryColor)
                }

                AppTheme.DARK -> {
                    it.darkIcon.setColorFilter(primaryColor)
                    it.darkLabel.setTextColor(primaryColor)
                }

                AppTheme.SYSTEM -> {
                    it.defaultIcon.setColorFilter(primaryColor)
                    it.defaultLabel.setTextColor(primaryColor)
                }
            }
        }
    }

    /**
     * The choice is stored before setDefaultNightMode, which may recreate running activities. The
     * fragment result is sent last.
     */
    private fun applyAppTheme(appTheme: AppTheme) {

        updateThemeSelection(appTheme)
        UserSettings.setAppTheme(appTheme, requireContext())

        when (appTheme) {

            AppTheme.LIGHT -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }

            AppTheme.DARK -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }

            AppTheme.SYSTEM -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            }
        }

        // The enum goes into the bundle as a Serializable under the same key that
        // getAppThemeResult reads.
        val resultBundle = bundleOf(Pair(APP_THEME_RESULT_EXTRA,
                                      appTheme))

        parentFragmentManager.setFragmentResult(REQUEST_KEY,
                                                resultBundle)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater,
                           container,
                           savedInstanceState)

        binding = DialogChangeAppThemeBinding.inflate(inflater,
                                                      container,
                                                      false)
        // binding was assigned on the previous statement, so the non-null assertion cannot fail
        // here.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding drops the reference to the destroyed view tree; any later
        // updateThemeSelection call then sees null and does nothing.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let {

            // Each row applies its theme immediately without dismissing, so the user can try
            // several themes in turn.
            it.defaultContainer.setOnClickListener { applyAppTheme(AppTheme.SYSTEM) }
            it.darkContainer.setOnClickListener { applyAppTheme(AppTheme.DARK) }
            it.lightContainer.setOnClickListener { applyAppTheme(AppTheme.LIGHT) }
            it.closeButton.setOnClickListener { this.dismiss() }

            // highlight the currently saved theme
            val appTheme = UserSettings.getAppTheme(requireContext())
            updateThemeSelection(appTheme)
        }

        // make background of the dialog transparent
        dialog?.window?.let {
            // Stretches the window to full width while the height follows the content.
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
