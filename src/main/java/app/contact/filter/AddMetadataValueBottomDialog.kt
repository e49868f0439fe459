/*
 * Shows a bottom sheet that asks for one text value for a metadata type and subtype, checks it,
 * and sends it back to the parent fragment manager under REQUEST_KEY. newInstance stores the type
 * ordinal and the subtype in the arguments. onViewCreated reads them into the two fields, and
 * updateUi builds the header and hint from them. onSubmit checks the typed text and hands a valid
 * value to sendResult, which closes the sheet. The caller decodes the result with the companion
 * read functions, which use the same keys and defaults.
 */
package app.contact.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.image.StringUtils
import app.model3.MetadataType
import app.ui.binding.AddMetadataValueDialogBinding
import app.ui.fragment.BaseBottomSheetFragment
import com.dravenex.sl2_valritor.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.launch

class AddMetadataValueBottomDialog : BaseBottomSheetFragment() {

    private val logTag = TAG

    /**
     * Only valid between onCreateView and onDestroyView. Every access uses a safe call, so a late
     * call does nothing.
     */
    private var binding: AddMetadataValueDialogBinding? = null
    /**
     * These keep their defaults until onViewCreated reads the arguments.
     */
    private var metadataType = MetadataType.Unknown
    private var metadataSubType = -1

    private fun onSubmit() {
        viewLifecycleOwner.lifecycleScope.launch {
            // The value is trimmed before any check, so the length limit and the email check see
            // it without surrounding spaces. A null binding gives an empty string, which fails as
            // blank.
            val value = binding?.valueInput?.text?.trim()?.toString().orEmpty()
            when {
                value.isBlank() ->
                    binding?.valueInput?.error = getString(R.string.fieldIsEmpty)

                // The limit counts trimmed characters, so 256 passes and 257 is rejected.
                value.length > 256 ->
                    binding?.valueInput?.error = getString(R.string.valueIsTooLongMaxLengthIsX, 256)

                // Only the three email subtypes of Internet are checked as emails. With WorkEmail,
                // "abc" is rejected, while any other Internet subtype accepts it unchecked.
                metadataType == MetadataType.Internet &&
                        MetadataType.InternetSubType.fromId(metadataSubType)
                            .let { it == MetadataType.InternetSubType.WorkEmail || it == MetadataType.InternetSubType.HomeEmail|| it == MetadataType.InternetSubType.OtherEmail }
                        && !StringUtils.isValidEmail(value) ->
                    binding?.valueInput?.error = getString(R.string.emailNotValid)

                else ->
                    sendResult(value)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The theme is set in onCreate, before the dialog is created from it.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogResizable)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = AddMetadataValueDialogBinding.inflate(inflater, container, false)

        // Only registers the listener, and only if a dialog already exists. The sheet is expanded
        // later, when the dialog is shown.
        attachShowListener()

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding the destroyed view. Later binding
        // calls then do nothing.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no arguments, the type comes from MetadataType.fromId(-1) and the subtype is -1.
        metadataType = arguments.readMetadataTypeArgument()
        metadataSubType = arguments.readSubTypeArgument()
        updateUi()
    }

    private fun updateUi() {
        showProgress(false)
        binding?.addButton?.setOnClickListener { onSubmit() }
        binding?.cancelButton?.setOnClickListener { dismiss() }

        val strMetadataType = getString(
            when (metadataType) {
                MetadataType.Unknown -> R.string.unknown
                MetadataType.Address -> R.string.profAddress
                MetadataType.Phone -> R.string.phone
                MetadataType.Internet -> R.string.profInternet
            }
        )

        // Each type looks up its subtype label in its own subtype table, so the same number can
        // name different labels.
        val strMetadataSubType = getString(
            when (metadataType) {
                MetadataType.Unknown -> R.string.unknown
                MetadataType.Address -> MetadataType.AddressSubType.fromId(metadataSubType).labelRes
                MetadataType.Phone -> MetadataType.PhoneType.fromId(metadataSubType).labelRes
                MetadataType.Internet -> MetadataType.InternetSubType.fromId(metadataSubType).labelRes
            }
        )
        // The header combines the type label and the subtype label, while the hint shows only the
        // type label.
        binding?.headerText?.text =
            getString(R.string.addMetadataXPropertyWithType, strMetadataType, strMetadataSubType)

        binding?.valueInput?.hint = strMetadataType
    }

    private fun attachShowListener() {
        dialog?.setOnShowListener { dialogInterface ->
            if (dialogInterface !is BottomSheetDialog) {
                return@setOnShowListener
            }
            val view =
                dialogInterface.findViewById<View>(R.id.design_bottom_sheet) ?: return@setOnShowListener
            val behavior = BottomSheetBehavior.from(view)
            // The sheet opens fully expanded so the input is not cut off, and the input then takes
            // focus.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            binding?.valueInput?.requestFocus()
        }
    }

    fun Bundle?.readSubTypeArgument() =
        this?.getInt(ARG_BUNDLE_SUB_TYPE_KEY, -1) ?: -1

    fun Bundle?.readMetadataTypeArgument() =
        MetadataType.fromId(this?.getInt(ARG_BUNDLE_METADATA_TYPE_KEY, -1) ?: -1)

    fun showProgress(progress: Boolean) {
        // While progress shows, the sheet cannot be cancelled. INVISIBLE keeps the buttons' space
        // so the layout does not shift.
        isCancelable = !progress

        binding?.apply {
            progressBar.visibility = if (progress) View.VISIBLE else View.GONE
            buttonsGroup.visibility = if (progress) View.INVISIBLE else View.VISIBLE
        }
    }

    fun sendResult(metadataValue: String) {
        parentFragmentManager.setFragmentResult(
            REQUEST_KEY,
            Bundle().apply {
                // The type is sent as its ordinal and read back through MetadataType.fromId, as
                // newInstance does. Reordering the enum or changing fromId breaks this round trip.
                putInt(RESULT_BUNDLE_METADATA_TYPE_KEY, metadataType.ordinal)
                putInt(RESULT_BUNDLE_SUB_TYPE_KEY, metadataSubType)
                putString(RESULT_BUNDLE_METADATA_VALUE_KEY, metadataValue)
            }
        )
        // The result is set before dismissing, so the listener receives it even though the sheet
        // closes straight away.
        dismiss()
    }

    companion object {
        const val TAG = "AddMetadataValueBottomDialog"

        private const val ARG_BUNDLE_METADATA_TYPE_KEY = "METADATA_TYPE_PARAM"

        private const val ARG_BUNDLE_SUB_TYPE_KEY = "METADATA_SUB_TYPE_PARAM"

        const val REQUEST_KEY = "${TAG}_REQUEST_KEY"
        private const val RESULT_BUNDLE_METADATA_TYPE_KEY = "METADATA_TYPE_RESULT"
        private const val RESULT_BUNDLE_SUB_TYPE_KEY = "METADATA_SUB_TYPE_RESULT"
        private const val RESULT_BUNDLE_METADATA_VALUE_KEY = "VALUE_RESULT"

        /**
         * A null bundle or a missing key both give -1, the same default used for the arguments.
         */
        fun readSubTypeResult(bundle: Bundle?) =
            bundle?.getInt(RESULT_BUNDLE_SUB_TYPE_KEY, -1) ?: -1

        fun readMetadataTypeResult(bundle: Bundle?) =
            MetadataType.fromId(bundle?.getInt(RESULT_BUNDLE_METADATA_TYPE_KEY, -1) ?: -1)

        /**
         * A missing value comes back as an empty string, never null.
         */
        fun readValueResult(bundle: Bundle?) =
            bundle?.getString(RESULT_BUNDLE_METADATA_VALUE_KEY).orEmpty()


        fun newInstance(metadataType: MetadataType, metadataSubType: Int) =
            AddMetadataValueBottomDialog().apply {
                arguments = bundleOf(
                    ARG_BUNDLE_METADATA_TYPE_KEY to metadataType.ordinal,
                    ARG_BUNDLE_SUB_TYPE_KEY to metadataSubType
                )
            }
    }

}
