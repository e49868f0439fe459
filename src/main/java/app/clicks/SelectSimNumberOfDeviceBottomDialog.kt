/*
 * Shows a bottom sheet that lists the SIM-type numbers related to one MBN and lets the user pick
 * one as the bound number. newInstance packs the MBN id and two flags into the fragment arguments.
 * With a valid id, onViewCreated reads them back, fills the list in a view-lifecycle coroutine and
 * wires the buttons. Tapping a row writes the binding on the IO dispatcher, either for that
 * number's own MBN or for each MBN returned by loadCalls(currentMbnId) that has no bound number
 * yet. It then posts the outcome under REQUEST_KEY on the parent fragment manager, where callers
 * decode it with extractBoundNumberResult and extractEnableSimCalling.
 */
package app.clicks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.build.PrefsStore.getSyncStateTime
import app.contact3.PhoneNumberType
import app.data2.ContactsHelper
import app.data2.ContactsHelper as MbnDao
import app.navigation.IntentFactory
import app.phone.formatForDisplay
import app.phone.showError
import app.ui.binding.DialogSelectSimNumberOfDeviceBinding
import app.ui.binding.RelatedNumberItemBinding
import app.ui.fragment.BaseBottomSheetFragment
import com.dravenex.sl2_valritor.CTAppExtension
import com.dravenex.sl2_valritor.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ellelia.MbnRelatedNumber

class SelectSimNumberOfDeviceBottomDialog : BaseBottomSheetFragment() {

    companion object {
        const val TAG = "SelectSimNumberOfDeviceBottomDialog"

        private const val MBN_ID_PARAM = "MBN_ID_PARAM"
        /**
         * This key is used twice: as an argument key in newInstance, and as a result key in
         * sendBoundNumberResult, which echoes the flag back to the caller.
         */
        private const val ENABLE_SIM_CALLING_PARAM = "ENABLE_SIM_CALLING_PARAM"
        private const val APPLY_BOUND_SIM_FOR_ALL_MBNS_PARAM = "APPLY_BOUND_SIM_FOR_ALL_MBNS_PARAM"

        // Result keys
        const val REQUEST_KEY = "${TAG}_REQUEST_KEY"
        /**
         * The result bundle carries this key only when a number was actually updated, so its
         * absence means nothing changed.
         */
        private const val BOUND_NUMBER_UPDATED_BY_USER_RESULT = "BOUND_NUMBER_UPDATED_BY_USER_RESULT"

        fun newInstance(
            mbnId: Long,
            enableSimCallingParam: Boolean,
            applyBoundSimForAllMbns: Boolean
        ) = SelectSimNumberOfDeviceBottomDialog().apply {
            arguments = Bundle().apply {
                putLong(MBN_ID_PARAM, mbnId)
                putBoolean(ENABLE_SIM_CALLING_PARAM, enableSimCallingParam)
                putBoolean(APPLY_BOUND_SIM_FOR_ALL_MBNS_PARAM, applyBoundSimForAllMbns)
            }
        }

        /**
         * Returns null in three cases: the bundle is null, the key is absent because no update
         * happened, or the stored value is not an MbnRelatedNumber.
         */
        fun extractBoundNumberResult(bundle: Bundle?) : MbnRelatedNumber? {
            val serializable = bundle?.getSerializable(BOUND_NUMBER_UPDATED_BY_USER_RESULT)
            return if (serializable is MbnRelatedNumber) serializable else null
        }

        /**
         * Reads the flag that sendBoundNumberResult copied into the result. It falls back to false
         * when the bundle is null or the key is missing.
         */
        fun extractEnableSimCalling(bundle: Bundle?) : Boolean {
            return bundle?.getBoolean(ENABLE_SIM_CALLING_PARAM) ?: false
        }
    }

    private var binding: DialogSelectSimNumberOfDeviceBinding? = null
    /**
     * -1 is the sentinel for a missing id; onViewCreated stops before loading anything when it
     * sees it.
     */
    private var mbnId: Long = -1
    private var enableSimCalling = false
    private var applyBoundSimForAllMbns = false
    /** Passed to the MBN lookup when [applyBoundSimForAllMbns] is true. */
    private var currentMbnId: Long = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DialogSelectSimNumberOfDeviceBinding.inflate(inflater, container, false)
        // The !! cannot fail because binding was assigned on the line above.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Because binding is cleared here, the coroutines and listeners reach it only through
        // binding?. Work that finishes after the view is gone then does nothing instead of
        // touching a dead view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mbnId = readMbnIdArg(arguments)
        enableSimCalling = readEnableSimCallingArg(arguments)
        applyBoundSimForAllMbns = readApplyBoundSimArg(arguments)
        // If the arguments bundle is missing, or was built without MBN_ID_PARAM, readMbnIdArg
        // yields -1 and this branch runs.
        if (mbnId == -1L) {
            activity?.showError(R.string.errorGettingData)
            c2()
            return
        }
        // Rows and listeners are set up only after the id check passes.
        loadListOfSimNumbers()
        setupClickListeners()
    }

    private fun launchSimSettings(@Suppress("UNUSED_PARAMETER") view: View) {
        // Returns without doing anything when the fragment is no longer attached to a context.
        val context = context ?: return
        c2()
        if (mbnId == -1L) {
            startActivity(IntentFactory.newMyNumbersIntent(context))
        } else {
            startActivity(
                IntentFactory.newAddNumberToMbnIntent(
                    requireActivity(),
                    mbnId,
                    enableSimCalling
                )
            )
        }
    }

    private fun setupClickListeners() {
        binding?.apply {
            addSimNumberButton?.setOnClickListener(::launchSimSettings)
            skipButton?.setOnClickListener { c2() }
        }
    }

    /**
     * The result is posted even when boundNumberUpdated is null, so the listener always receives
     * enableSimCalling.
     */
    private fun sendBoundNumberResult(boundNumberUpdated: MbnRelatedNumber?) {
        val result = Bundle().apply {
            boundNumberUpdated?.let { putSerializable(BOUND_NUMBER_UPDATED_BY_USER_RESULT, it) }
            putBoolean(ENABLE_SIM_CALLING_PARAM, enableSimCalling)
        }
        parentFragmentManager.setFragmentResult(REQUEST_KEY, result)
        c2()
    }

    private fun readApplyBoundSimArg(args: Bundle?) : Boolean {
        return args?.getBoolean(APPLY_BOUND_SIM_FOR_ALL_MBNS_PARAM) ?: false
    }

    private fun readEnableSimCallingArg(args: Bundle?) : Boolean {
        return args?.getBoolean(ENABLE_SIM_CALLING_PARAM) ?: false
    }

    private fun readMbnIdArg(args: Bundle?): Long {
        // Both a null bundle and an absent key give -1.
        return args?.getLong(MBN_ID_PARAM, -1L) ?: -1L
    }

    private fun loadListOfSimNumbers() {
        viewLifecycleOwner.lifecycleScope.launch {
            // This is assigned before any row is added in the same coroutine, so every row click
            // sees currentMbnId already set.
            currentMbnId = getSyncStateTime(CTAppExtension.getAppContext())

            // Clear existing views
            binding?.registeredSimNumbersList?.removeAllViews()

            // Load the MBN's SIM numbers off the main thread
            val simNumbers = withContext(Dispatchers.IO) {
                // Only numbers whose type is SIMNumber are kept; all other related numbers are
                // left out of the list.
                ContactsHelper.getInstance().getMbnRelatedNumbers(mbnId).filter{ number ->
                    number.numberType == PhoneNumberType.SIMNumber
                }
            }

            // Binding is read again after the IO suspension, because the view may have been
            // destroyed while the query ran.
            val container = binding?.registeredSimNumbersList ?: return@launch
            simNumbers.forEach { number ->
                addNumberRow(number, container)
            }
        }
    }

    private fun addNumberRow(number: MbnRelatedNumber, insertPoint: ViewGroup) {
        val itemBinding = RelatedNumberItemBinding.inflate(layoutInflater, null, false)

        // Set phone type icon (SIM cards use sim_card icon)
        val phoneTypeIconRes = when (number.numberType) {
            PhoneNumberType.Landline -> R.drawable.deskphone_outline_24px
            else -> R.drawable.sim_card_outline_24px
        }
        itemBinding.phoneTypeIcon.setImageResource(phoneTypeIconRes)

        // Set content
        itemBinding.number.text = number.phoneNumber.formatForDisplay()

        // Show/hide preferred/bound indicator
        itemBinding.preferred.visibility =
            if (number.routeType) View.VISIBLE else View.GONE

        // Hide action buttons - clicking the row handles selection
        itemBinding.editLabelButton.visibility = View.GONE
        itemBinding.addButton.visibility = View.GONE
        itemBinding.deleteButton.visibility = View.GONE

        itemBinding.label.text = number.label
        itemBinding.root.background = null

        // Each row captures its own MbnRelatedNumber, and that number becomes the argument n of
        // the selection handler.
        itemBinding.root.setOnClickListener { onPhoneNumberSelectedAsBound(number) }
        // Builds the spoken text as type, colon, label, comma, formatted number. For example, a
        // row labelled Work gives the simNumber string followed by ": Work, " and the display form
        // of the number.
        itemBinding.root.contentDescription =
            (if (number.numberType == PhoneNumberType.Landline) {
                getString(R.string.landline)
            } else {
                getString(R.string.simNumber)
            }) + ": ${itemBinding.label.text}, ${itemBinding.number.text}"

        insertPoint.addView(
            itemBinding.root, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
    }

    /**
     * Runs every lookup and write on Dispatchers.IO, then returns to the view's scope to post the
     * result. The result carries n only when at least one renameRecord call returned true.
     */
    private fun onPhoneNumberSelectedAsBound(n: MbnRelatedNumber) {
        viewLifecycleOwner.lifecycleScope.launch {
            val boundNumberUpdated = withContext(Dispatchers.IO) {
                var boundNumberUpdated : MbnRelatedNumber? = null
                if (applyBoundSimForAllMbns) {
                    // In the apply-to-all mode, every MBN returned for currentMbnId is examined,
                    // not just the one this dialog was opened for.
                    MbnDao.getInstance().loadCalls(currentMbnId).forEach { mbn ->
                        // Only MBNs that have no bound number yet
                        if (ContactsHelper.getInstance().getBoundNumber(mbn.mbnId) == null) {
                            val contactNumbers =
                                ContactsHelper.getInstance().getMbnRelatedNumbers(mbn.mbnId)
                            // An MBN with no related numbers is skipped.
                            if (contactNumbers.isEmpty()) return@forEach
                            for (number in contactNumbers) {
                                // Only the first SIM number with the same phoneNumber counts. The
                                // loop breaks after it whether or not renameRecord succeeds, so
                                // each MBN gets at most one write.
                                if (number.numberType == PhoneNumberType.SIMNumber && number.phoneNumber == n.phoneNumber) {
                                    if (ContactsHelper.getInstance().renameRecord(mbn.mbnId, n.phoneNumber)) {
                                        boundNumberUpdated = n
                                    }
                                    break
                                }
                            }
                        }
                    }
                } else {
                    // In single mode, only n.mbnId is checked, and it is written only when it has
                    // no bound number yet.
                    if (ContactsHelper.getInstance().getBoundNumber(n.mbnId) == null) {
                        val contactNumbers =
                            ContactsHelper.getInstance().getMbnRelatedNumbers(n.mbnId)
                        val number =
                            if (contactNumbers.isNotEmpty()) {
                                contactNumbers.find{ number ->
                                    number.numberType == PhoneNumberType.SIMNumber && number.phoneNumber == n.phoneNumber
                                }
                            } else {
                                null
                            }
                        // A write happens only when that MBN itself holds a SIM-type number with
                        // the same phoneNumber as the selected one.
                        if (number != null) {
                            if (ContactsHelper.getInstance().renameRecord(n.mbnId, n.phoneNumber)) {
                                boundNumberUpdated = n
                            }
                        }
                    }
                }
                // Yields n if any write succeeded, otherwise null. For example, three MBNs with
                // one successful rename still give n.
                boundNumberUpdated
            }
            // This line runs back on the lifecycle scope's dispatcher once the IO block has
            // finished.
            sendBoundNumberResult(boundNumberUpdated)
        }
    }
}
