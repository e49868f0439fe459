/*
 * Shows a two-button warning dialog. Its message, button labels, colour and request key come from
 * a DialogParameters that newInstance stores in the arguments, together with an optional extra
 * bundle. onAttach reads both back before onCreateView fills the view, so the fragment is meant to
 * be created through newInstance. Either button posts a fragment result under the request key,
 * holding the boolean choice and the unchanged extra bundle, then dismisses the dialog. The
 * receiver reads the result with getDialogResult and getDialogResultBundle.
 */
package dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import com.dravenex.sl2_valritor.R
import java.io.Serializable

class WarningDialogFragment22 : MessageDialogFragment() {
    /**
     * Builder-style settings: each with* call sets one field and returns the same object, so calls
     * chain. The class is Serializable so the whole object fits in the arguments bundle and is
     * restored with them.
     */
    data class DialogParameters(
        var messageText: String? = null,
        @StringRes var positiveButtonText: Int? = null,
        @ColorRes var positiveButtonTextColor: Int? = null,
        @StringRes var negativeButtonText: Int? = null,
        var requestKey: String = "",
    ) : Serializable {

        fun withMessageText(messageText: String?): DialogParameters = apply {
            this.messageText = messageText
        }

        fun withNegativeButtonText(@StringRes negativeButtonText: Int?): DialogParameters = apply {
            this.negativeButtonText = negativeButtonText
        }

        fun withPositiveButtonText(@StringRes positiveButtonText: Int?): DialogParameters = apply {
            this.positiveButtonText = positiveButtonText
        }

        fun withPositiveButtonTextColor(@ColorRes positiveButtonTextColor: Int?): DialogParameters = apply {
            this.positiveButtonTextColor = positiveButtonTextColor
        }

        fun withRequestKey(requestKey: String): DialogParameters = apply {
            this.requestKey = requestKey
        }

    }

    /**
     * Set in onAttach from the arguments; onCreateView and both button handlers read it, so the
     * arguments must be present before the view is built.
     */
    private lateinit var dialogParams: DialogParameters
    /**
     * The caller's bundle from newInstance, sent back unchanged in every result so the receiver
     * can tell what the choice was about.
     */
    private var extraBundle: Bundle? = null

    fun getDialogParams(bundle: Bundle?): DialogParameters =
        bundle?.getSerializable(PARAMS_PARAM) as DialogParameters

    fun getBundleParam(bundle: Bundle?): Bundle? = bundle?.getBundle(BUNDLE_PARAM)

    /**
     * For example, a tap on the first button gives DIALOG_RESULT true plus the extra bundle, or
     * null under BUNDLE_DIALOG_RESULT when none was passed.
     */
    fun buildResult(resultOk: Boolean): Bundle =
        bundleOf(
            DIALOG_RESULT_PARAM to resultOk,
            BUNDLE_DIALOG_RESULT_PARAM to extraBundle,
        )

    /**
     * The second button reports false under the same request key that the first button uses.
     */
    override fun onSecondButtonClick() {
        parentFragmentManager.apply {
            setFragmentResult(dialogParams.requestKey, buildResult(false))
        }
        dismiss()
    }

    override fun onFirstButtonClick() {
        parentFragmentManager.apply {
            setFragmentResult(dialogParams.requestKey, buildResult(true))
        }
        dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            dialogParams = getDialogParams(it)
            extraBundle = it.getBundle(BUNDLE_PARAM)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        onCreate(savedInstanceState)
        val view = inflater.inflate(R.layout.warning_dialog_layout, null)
        initView(view)

        setMessage(dialogParams.messageText)
        // Unset labels fall back to OK and Cancel; the first button's colour changes only when one
        // was given.
        showFirstButton(dialogParams.positiveButtonText ?: R.string.ok)
        dialogParams.positiveButtonTextColor?.run(::setFirstButtonTextColor)
        showSecondButton(dialogParams.negativeButtonText ?: R.string.cancel)

        return view
    }

    companion object {

        @JvmField
        val TAG = "WarningDialogFragment2"

        private const val PARAMS_PARAM = "PARAMS_PARAM"
        private const val BUNDLE_PARAM = "BUNDLE_PARAM"
        private const val DIALOG_RESULT_PARAM = "DIALOG_RESULT"
        private const val BUNDLE_DIALOG_RESULT_PARAM = "BUNDLE_DIALOG_RESULT"

        fun getDialogResultBundle(bundle: Bundle?): Bundle? = bundle?.getBundle(BUNDLE_DIALOG_RESULT_PARAM)
        /**
         * A missing bundle or key reads as false, the same answer the second button gives.
         */
        fun getDialogResult(bundle: Bundle?): Boolean = bundle?.getBoolean(DIALOG_RESULT_PARAM, false) ?: false

        @JvmStatic
        fun newInstance(params: DialogParameters, bundle: Bundle?): WarningDialogFragment22 {
            val warningDialog = WarningDialogFragment22()
            val args = Bundle().apply {
                putSerializable(PARAMS_PARAM, params)
                putBundle(BUNDLE_PARAM, bundle)
            }
            warningDialog.arguments = args
            return warningDialog
        }

    }
}
