/*
 * Shows a bottom sheet of tappable option rows and reports the tapped one to the parent fragment
 * manager. newInstance packs the options list and an optional Serializable payload into the
 * arguments bundle. onAttach unpacks them into fields, and onViewCreated builds one inflated row
 * per option. A tap puts the option, plus the payload when present, into a result bundle under
 * REQUEST_KEY and dismisses the sheet; listeners read it back with getSelectedOption and getData.
 */
package dialogs

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import com.dravenex.sl2_valritor.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.binding.GenericOptionItemBinding
import app.ui.binding.GenericOptionsDialogBinding
import java.io.Serializable

class GenericOptionsBottomDialog : BottomSheetDialogFragment() {

    /**
     * Carried inside the arguments bundle; gravityCenter only takes effect when the first option
     * has no icon.
     */
    data class Option(
        val optionText: String,
        @DrawableRes val optionIcon: Int?,
        val gravityCenter: Boolean,
        val data: Any?,
    ) : Serializable

    /**
     * Non-null only between onCreateView and onDestroyView, so populateOptions does nothing
     * outside that window.
     */
    private var binding: GenericOptionsDialogBinding? = null

    private var options: List<Option> = emptyList()
    private var data: Serializable? = null

    private fun readArguments(args: Bundle?) {
        // Throws when arguments are missing or the options entry is not an ArrayList of options;
        // the payload stays null if none was given.
        val xArgs = args ?: throw RuntimeException("Bundle is null")
        options = xArgs.getSerializable(ARG_OPTIONS)
            as? ArrayList<Option> ?: throw RuntimeException("Options are not parsed")
        data = xArgs.getSerializable(ARG_DATA)
    }

    /**
     * The options list must be non-empty, since first() throws on an empty list.
     */
    fun populateOptions() {
        val localBinding = binding ?: return

        // Clearing first means a second call replaces the rows instead of appending to them.
        localBinding.optionsContainer.removeAllViews()

        // The first option decides whether every row shows an icon and is centered
        val withIcon = options.first().optionIcon != null
        // Icons win over centering: if the first option has an icon, rows start-align even when
        // its gravityCenter is true.
        val allCentered = options.first().gravityCenter && !withIcon

        options.forEach { option ->
            val optionBinding = GenericOptionItemBinding.inflate(layoutInflater, null, false)

            if (withIcon) {
                // With icons on, an option without its own icon gets the info drawable.
                optionBinding.iconImage.setImageResource(
                    option.optionIcon ?: R.drawable.ic_outline_info_24,
                )
                optionBinding.iconImage.visibility = View.VISIBLE
            } else {
                optionBinding.iconImage.visibility = View.GONE
            }

            if (allCentered) {
                optionBinding.optionText.gravity = Gravity.CENTER
            } else {
                optionBinding.optionText.gravity = Gravity.START
            }

            optionBinding.optionText.text = option.optionText
            optionBinding.optionLayout.setOnClickListener { onOptionSelected(option) }
            localBinding.optionsContainer.addView(
                optionBinding.root,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT),
            )
        }
    }

    fun onOptionSelected(option: Option) {
        val result = Bundle()
        result.putSerializable(RESULT_SELECTED_OPTION_EXTRA, option)
        data?.let {
            result.putSerializable(ARG_DATA, it)
        }
        // Only a listener registered on the parent fragment manager with REQUEST_KEY receives this
        // bundle.
        parentFragmentManager.setFragmentResult(REQUEST_KEY, result)
        dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Read in onAttach so the fields are filled before onCreateView and onViewCreated run.
        readArguments(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = GenericOptionsDialogBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept while the fragment object
        // lives on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateOptions()
    }


    companion object {

        const val TAG = "GenericOptionsBottomDialog"

        const val REQUEST_KEY = "GENERIC_OPTIONS_REQUEST_KEY"

        private const val ARG_OPTIONS = "OPTIONS_ARG"
        private const val ARG_DATA = "DATA_ARG"

        private const val RESULT_SELECTED_OPTION_EXTRA = "SELECTED_OPTION_RESULT_EXTRA"

        /**
         * Reads the result bundle with the arguments key, because onOptionSelected copies the
         * payload under that same key.
         */
        fun getData(bundle: Bundle): Serializable? =
            bundle.getSerializable(ARG_DATA)

        fun getSelectedOption(bundle: Bundle): Option? =
            bundle.getSerializable(RESULT_SELECTED_OPTION_EXTRA) as? Option

        fun newInstance(options: ArrayList<Option>, data: Serializable?): GenericOptionsBottomDialog {
            val dialog = GenericOptionsBottomDialog()
            val args = Bundle()
            // Stored as an ArrayList so readArguments can cast it back.
            args.putSerializable(ARG_OPTIONS, options)
            data?.let {
                args.putSerializable(ARG_DATA, it)
            }
            dialog.arguments = args
            return dialog
        }

    }
}
