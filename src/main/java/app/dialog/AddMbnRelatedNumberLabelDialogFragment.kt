/*
 * Shows a full-screen dialog where the user enters a label for a phone number passed in through
 * the arguments, then submits that number with the label through PhoneNumberService. newInstance
 * packs the number and member id into the arguments, and onViewCreated reads them back, fills the
 * text field and wires the buttons. Submitting checks connectivity, validates the trimmed label
 * locally and against stored labels on the IO dispatcher, and only then calls the service, whose
 * callback either dismisses the dialog or shows an error. Every exit goes through
 * sendResultAndDismiss, which posts a boolean under RESULT_REQUEST_KEY for the parent to read with
 * readAddedNumber.
 */
package app.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import api.phonenumber.params.AddSimOrLandlinePhoneNumberParam
import api.phonenumber.params.VerifySimPhoneNumberParam
import app.data2.SecureDataStore
import app.net.tls.NetworkMonitor
import app.notify.SyncResult
import app.phone.ViewUtils
import app.phone.containsOnlyAllowedChars
import app.phonenumber.model.AddNumberResult
import app.service.PhoneNumberService
import app.ui.binding.ChangeSubjectDialogBinding
import com.dravenex.sl2_valritor.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ellelia.MbnRelatedNumber

/**
 * Dialog used to add or edit the label of the provided MBN related number.
 */
class AddMbnRelatedNumberLabelDialogFragment : DialogFragment() {
    /**
     * Set in onViewCreated from the arguments. If the arguments hold no number, the dialog
     * dismisses before this is assigned, so the click handlers are only wired once it exists.
     */
    private lateinit var numberToAdd: MbnRelatedNumber
    /**
     * Sent as the member id of the add request. It stays -1 only when the arguments bundle is
     * null; see readCurrentMemberId.
     */
    private var currentMemberId = -1L
    /**
     * Non-null only between onCreateView and onDestroyView, so every UI access goes through a safe
     * call and does nothing once the view is gone.
     */
    private var binding : ChangeSubjectDialogBinding? = null
    /**
     * Resolved on first use in onAddNumber, where it checks for a connection before any validation
     * runs.
     */
    private val viewModelLazy by lazy { NetworkMonitor.getInstance() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        onCreate(savedInstanceState)
        // Sizes the window to match its parent, drops the title, and clears the background before
        // the inflated layout is returned.
        setFullScreenLayout()

        return ChangeSubjectDialogBinding.inflate(
            inflater,
            container,
            false
        ).also { binding = it }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing or wrongly typed argument makes the safe cast yield null. That path shows a
        // generic error, posts a false result and stops the rest of the setup.
        numberToAdd = readNumberToAdd(arguments) ?: run {
            ViewUtils.showMessage(
                this@AddMbnRelatedNumberLabelDialogFragment,
                R.string.errorOccurredTryAgain
            )
            sendResultAndDismiss()
            return
        }

        currentMemberId = readCurrentMemberId(arguments)

        binding?.run {
            // The same length cap is applied three times: as the input filter, as the counter
            // maximum, and again in onAddNumber after trimming.
            val allowedLength = VerifySimPhoneNumberParam().codeLength

            subjectInputLayout.hint = getString(R.string.label)
            subjectInputLayout.counterMaxLength = allowedLength
            subjectEditText.run {
                // Appends to the existing filters rather than replacing them, so any filters the
                // layout already set keep working.
                filters =
                    filters.toMutableList().also { it.add(InputFilter.LengthFilter(allowedLength)) }.toTypedArray()
                setText(numberToAdd.label)
                setHint(R.string.label)
            }


            // A blank existing label means a new number, so the title reads as adding; otherwise
            // it reads as editing the label.
            dialogTitle.text =
                getString(if (numberToAdd.label.isBlank()) R.string.addNumber else R.string.editLabel)

            cancelBtn.setOnClickListener {
                sendResultAndDismiss()
            }
            okBtn.setOnClickListener {
                onAddNumber(binding?.subjectEditText?.text?.toString())
            }
            // Returning false lets the keyboard still handle the Done action in its default way
            // after the submit has started.
            subjectEditText.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE)
                    onAddNumber(binding?.subjectEditText?.text?.toString())


                false
            }


        }
    }

    /**
     * Uses the same key that newInstance writes the number under.
     */
    private fun readNumberToAdd(bundle: Bundle?) =
        bundle?.getSerializable(
            "MBN_RELATED_NUMBER_EXTRA_PARAM"
        ) as? MbnRelatedNumber

    private fun setFullScreenLayout() {
        dialog?.window?.attributes?.also { lp ->
            // Override the width and height to match the parent
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog?.window?.also {
                it.attributes = lp
                it.requestFeature(Window.FEATURE_NO_TITLE)
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                it.setGravity(Gravity.CENTER)
            }
            // Allows back presses and outside taps to dismiss the dialog; setInProgress turns this
            // off while a check or request runs.
            dialog?.setCancelable(true)
        }
    }

    /**
     * Hides the buttons and blocks cancelling while work is running, so the user cannot submit
     * twice or dismiss mid-request. Passing false restores the field, the buttons and cancelling.
     */
    private fun setInProgress(inProgress: Boolean) {
        this.dialog?.setCancelable(!inProgress)
        binding?.run {
            subjectEditText.isEnabled = !inProgress
            buttonsContainer.visibility = if (inProgress) View.GONE else View.VISIBLE
            apiProgress.visibility = if (inProgress) View.VISIBLE else View.GONE
        }
    }

    /**
     * Every dismiss path goes through here, so the parent always receives a result; it is false
     * unless the service reported success.
     */
    private fun sendResultAndDismiss(numberAdded: Boolean = false) {
        val result = bundleOf("ADDED_NUMBER" to numberAdded)
        parentFragmentManager.setFragmentResult(
            RESULT_REQUEST_KEY,
            result
        )
        dismiss()
    }

    /**
     * Validates the given [newLabel] and, if valid, tries to call the
     * endpoint to add the [numberToAdd] with the given [newLabel].
     */
    private fun onAddNumber(newLabel: String?) {
        viewLifecycleOwner.lifecycleScope.launch {
            // When offline, this only shows a message and leaves the UI untouched, since
            // setInProgress has not been called yet.
            if (viewModelLazy.isDisconnected()) {
                ViewUtils.showMessage(this@AddMbnRelatedNumberLabelDialogFragment, R.string.noNetworkConnection)
                return@launch
            }
            // Set before validation because the uniqueness check suspends on the IO dispatcher.
            setInProgress(true)
            // Trimming means " Home " is checked and sent as "Home". A label of only whitespace
            // becomes blank and fails the first branch.
            val trimmedLabel = newLabel?.trim()
            val isNumberValid =
                when {
                    trimmedLabel.isNullOrBlank() -> {
                        binding?.subjectEditText?.error = getString(R.string.providePhoneLabel)
                        false
                    }

                    // Length is measured after trimming, and the error message includes the cap so
                    // the user sees the limit.
                    trimmedLabel.length > VerifySimPhoneNumberParam().codeLength -> {
                        binding?.subjectEditText?.error = getString(
                            R.string.labelIsTooLongWithParam,
                            VerifySimPhoneNumberParam().codeLength
                        )
                        false
                    }

                    containsOnlyAllowedChars(trimmedLabel).not() -> {
                        binding?.subjectEditText?.error = getString(R.string.invalidPhoneLabel)
                        false
                    }

                    // The branches run in order, so this storage lookup happens only after the
                    // cheaper checks have passed.
                    validateLabelIsUnique(numberToAdd.mbnId, trimmedLabel).not() -> {
                        binding?.subjectEditText?.error = getString(R.string.thisPhoneLabelAlreadyExists)
                        false
                    }

                    else -> true
                }
            // The blank test repeats the first branch so the compiler can treat trimmedLabel as a
            // non-null String.
            if (isNumberValid && !trimmedLabel.isNullOrBlank()) {
                callAddNumberApi(trimmedLabel)
            } else {
                setInProgress(false)
            }
        }
    }

    /**
     * A label counts as taken when the secure store returns any value for this mbnId and label
     * pair. The read runs on the IO dispatcher to keep it off the main thread.
     */
    private suspend fun validateLabelIsUnique(mbnId: Long, newLabel: String): Boolean {
        return withContext(Dispatchers.IO) {
            val mbnLabelAlreadyExists =
                SecureDataStore.getInstance().loadFieldValue(mbnId, newLabel) != null
            !mbnLabelAlreadyExists
        }

    }

    /**
     * Calls the endpoint to add the provided [numberToAdd].
     */
    private fun callAddNumberApi(newLabel: String) {
        // Copies the phone number, mbn id and type from the argument object. Only the label comes
        // from the user, and the entry is always marked active.
        val aciInfoParam = AddSimOrLandlinePhoneNumberParam(currentMemberId)
        aciInfoParam.phoneNumber = numberToAdd.phoneNumber
        aciInfoParam.label = newLabel
        aciInfoParam.mbnId = numberToAdd.mbnId
        aciInfoParam.phoneType = numberToAdd.numberType
        aciInfoParam.active = true


        // The result arrives through the callback rather than a return value, and the progress
        // state set in onAddNumber stays on until then.
        PhoneNumberService.getInstance().addSimOrLandlinePhoneNumberAsync(aciInfoParam, this::handleAddNumberResult)
    }

    private fun handleAddNumberResult(preExecuteResult: SyncResult, result: AddNumberResult?) {
        // Relaunches on the view's lifecycle scope so the UI work runs on the main thread,
        // whatever thread the service calls back on.
        viewLifecycleOwner.lifecycleScope.launch {
            setInProgress(false)
            // Success is checked first, even if a pre-execute status was reported; a missing
            // connection is handled only after that.
            if (result?.isSuccess == true) {
                sendResultAndDismiss(true)
            } else if (preExecuteResult == SyncResult.NO_INTERNET_CONNECTION) {
                ViewUtils.showMessage(this@AddMbnRelatedNumberLabelDialogFragment, R.string.noNetworkConnection)
            } else {
                // This error code, compared ignoring case, is shown as the duplicate-label error.
                // Any other failure shows the result's errorMessage, then its message, and falls
                // back to a generic message if both are blank.
                if ("SYS_1227".equals(result?.errorCode, true)) {
                    binding?.subjectEditText?.error = getString(R.string.thisPhoneLabelAlreadyExists)
                } else {
                    val errorMessage = result?.errorMessage ?: result?.message
                    if (!errorMessage.isNullOrBlank()) {
                        binding?.subjectEditText?.error = errorMessage
                    } else {
                        ViewUtils.showMessage(this@AddMbnRelatedNumberLabelDialogFragment, R.string.errorOccurredTryAgain)
                    }
                }
            }
        }
    }


    /**
     * A null bundle gives -1, but a bundle without the key gives Bundle.getLong's default of 0.
     */
    private fun readCurrentMemberId(bundle: Bundle?) =
        bundle?.getLong(
            "CURR_MEMBER_ID_EXTRA_PARAM"
        ) ?: -1L

    companion object {
        /**
         * Tag used to identify the dialog fragment.
         */
        const val TAG =
            "AddMbnRelatedNumberLabelDialogFragment"

        /**
         * The request key used to set the result of this dialog with the
         * [androidx.fragment.app.FragmentManager.setFragmentResult]. The dialog can have two possible results:
         *  - in case the number addition has succeeded the result is `true`;
         *  - otherwise the result is `false`;
         *
         * @see readAddedNumber
         */
        const val RESULT_REQUEST_KEY =
            "AddMbnRelatedNumberLabelDialogFragment_RESULT_REQUEST_KEY"

        /**
         * Reads the boolean from the provided [bundle] that indicates whether the number
         * has been added or not.
         *
         * @see RESULT_REQUEST_KEY
         */
        fun readAddedNumber(bundle: Bundle?) =
            bundle?.getBoolean("ADDED_NUMBER") ?: false

        /**
         * Creates and returns an instance of this dialog with the provided [mbnRelatedNumber]
         * and [currentMemberId] saved into the `Bundle` arguments.
         */
        fun newInstance(
            mbnRelatedNumber: MbnRelatedNumber,
            currentMemberId: Long
        ): AddMbnRelatedNumberLabelDialogFragment {
            val myFragment = AddMbnRelatedNumberLabelDialogFragment()
            val args = Bundle()
            // The number must be Serializable to be stored here, and readNumberToAdd reads it back
            // with the same key.
            args.putSerializable(
                "MBN_RELATED_NUMBER_EXTRA_PARAM",
                mbnRelatedNumber
            )
            args.putLong("CURR_MEMBER_ID_EXTRA_PARAM", currentMemberId)
            myFragment.arguments = args
            return myFragment
        }
    }
}
