/*
 * Runs a bottom sheet where the user picks a contact and starts either a blind or a jallaRix
 * transfer of the SIP call whose id arrives in the fragment arguments. newInstance stores that id.
 * onViewCreated creates the CallTransferViewModel, wires click handlers and observers, and only
 * then hands the id over. Clicks go to the view model, and contact picking goes through an
 * activity result whose parsed id is fed to selectContact. The view model's uiState decides what
 * is shown and enabled, while each transferEvent is consumed to show a toast, dismiss the sheet,
 * or open the next dialog.
 */
package app.ui.listeners

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import jallarix.AttendedCallTransferBottomDialog
import app.contacts.ImageSize
import app.image.ConsumableEvent
import app.image.UiHelper
import app.model3.Contact2
import app.navigation.IntentFactory
import app.theme.ThemeUtils
import app.ui.binding.InitCallTransferDialogBinding
import app.ui.fragment.BaseBottomSheetFragment
import avatar.AvatarLoader2
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_conversation.NewConversationActivity
import com.dravenex.sl2_valritor.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class CallTransferDialog : BaseBottomSheetFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; each helper reads it through a local and
     * stops when it is null.
     */
    private var binding: InitCallTransferDialogBinding? = null
    private lateinit var viewModel: CallTransferViewModel

    /**
     * Registered in a property initializer, during construction, because the activity result API
     * needs registration before the fragment is started.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onTransferResult(result) }

    private val tag = "InitCallTransferBottomDialog"

    companion object {
        const val TAG = "InitCallTransferBottomDialog"

        const val REQUEST_KEY = "InitCallTransferBottomDialog_REQUEST_KEY"

        private const val ARG_SIP_CALL_ID = "SIP_CALL_ID_PARAM"

        /**
         * The id is kept in the arguments bundle so it survives the fragment being recreated;
         * getSipCallId reads it back.
         */
        fun newInstance(sipCallId: Int): CallTransferDialog {
            val fragment = CallTransferDialog()
            fragment.arguments = bundleOf(
                ARG_SIP_CALL_ID to sipCallId,
            )
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied in onCreate, before the dialog is built, because the style only affects dialogs
        // created after it is set.
        setStyle(
            DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogResizable
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = InitCallTransferDialogBinding.inflate(inflater, container, false)
        setupDialog()
        return binding?.rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the destroyed view hierarchy is not kept; later callbacks see
        // null and skip rendering.
        binding = null
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // viewModel must be assigned before setupViews, because the observers and click handlers
        // read the lateinit property and would throw if it were still unset.
        viewModel = ViewModelProvider(this)[CallTransferViewModel::class.java]
        setupViews()
        // A missing argument arrives here as -1 and is passed on unchanged.
        viewModel.setSipCallId(getSipCallId(arguments))
    }

    private fun setupDialog() {
        val dialog = dialog
        // Without a dialog no show listener is attached, and the sheet opens in its default state
        // rather than expanded.
        if (dialog != null) {
            dialog.setOnShowListener { di -> adjustBottomSheet(di) }
        }
    }

    /**
     * Finds the bottom sheet view and forces it to expand.
     */
    private fun adjustBottomSheet(di: DialogInterface) {
        if (di is BottomSheetDialog) {
            // design_bottom_sheet is the Material container id inside BottomSheetDialog; expanding
            // it on show opens the sheet at full height instead of at the peek height.
            val bottomSheet = di.findViewById<View>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    private fun setupViews() {
        setupClickListeners()
        observeViewModel()
    }

    private fun observeViewModel() {
        // Both observers are bound to this fragment's lifecycle, so updates stop once it is
        // destroyed.
        viewModel.uiState.observe(this) { uiState -> handleUiState(uiState) }
        viewModel.transferEvent.observe(this) { event -> handleTransferResult(event) }
    }

    private fun setupClickListeners() {
        val binding = this.binding ?: return
        binding.cancelButton.setOnClickListener { view ->
            onCancelClick(view)
        }
        binding.blindTransferButton.setOnClickListener { view ->
            onBlindTransfer(view)
        }

        binding.jallaRixButton.setOnClickListener { view ->
            onJallaRix(view)
        }
        binding.removeSelectedContactButton.setOnClickListener { view ->
            onCancelTransfer(view)
        }

        binding.selectContactButton.setOnClickListener { view ->
            onSelectContact(view)
        }

        binding.selectContactButtonSmall.setOnClickListener { view ->
            onSelectCall(view)
        }
    }

    fun onCancelClick(view: View) {
        dismiss()
    }

    fun onBlindTransfer(view: View) {
        viewModel.blindTransfer()
    }

    fun onJallaRix(view: View) {
        viewModel.jallaRix()
    }

    fun onCancelTransfer(view: View) {
        // Passing null clears the selected contact.
        viewModel.selectContact(null)
    }

    fun onSelectContact(view: View) {
        resultLauncher.launch(IntentFactory.newConversationStartIntent(requireContext()))
    }

    /**
     * The large and the small select buttons open the same picker, and its result arrives in
     * onTransferResult.
     */
    fun onSelectCall(view: View) {
        resultLauncher.launch(IntentFactory.newConversationStartIntent(requireContext()))
    }

    private fun onTransferResult(result: ActivityResult) {
        // A cancelled picker, or one that returns without a selected contact, leaves the current
        // selection unchanged; isSelected must be exactly true, so null counts as not selected.
        if (result.resultCode == Activity.RESULT_OK) {
            val (contactId, isSelected) = NewConversationActivity.resultParser.parse(result.data)
            if (contactId != null && isSelected == true) {
                viewModel.selectContact(contactId)
            }
        }
    }

    private fun handleTransferResult(event: ConsumableEvent<TransferEvent>?) {
        // Each event is handled through consume(), and the when block runs only when that call
        // returns a non-null value.
        event?.consume()?.let { result ->
            when (result) {
                // There is no dismiss here, so the sheet stays open for the user to pick a
                // contact.
                TransferEvent.TransferDismissed -> {
                    Toast.makeText(
                        requireContext(),
                        R.string.errorTransferTargetContactIsNotSelected,
                        Toast.LENGTH_SHORT
                    ).show()
                }

                TransferEvent.ContactSelected -> {
                    dismiss()
                }

                TransferEvent.TransferCancelled -> {
                    Toast.makeText(
                        requireContext(),
                        R.string.callNotFound,
                        Toast.LENGTH_SHORT
                    ).show()
                    dismiss()
                }

                // Validation failures only show a toast and leave the sheet open for another
                // attempt.
                TransferEvent.BlindTransferValidationFailed -> {
                    Toast.makeText(
                        requireContext(),
                        R.string.errorOccurredTryAgain,
                        Toast.LENGTH_SHORT
                    ).show()
                }

                TransferEvent.JallaRixValidationFailed -> {
                    Toast.makeText(
                        requireContext(),
                        R.string.errorTransferringCommandTimeout,
                        Toast.LENGTH_SHORT
                    ).show()
                }

                TransferEvent.BlindTransferFinalized -> {
                    Toast.makeText(
                        requireContext(),
                        R.string.callTransferSuccess,
                        Toast.LENGTH_SHORT
                    ).show()
                    dismiss()
                }

                TransferEvent.JallaRixFinalized -> {
                    // Opens the next dialog through the activity, using the call id held by the
                    // view model, and then closes this sheet.
                    UiHelper.showDialog(
                        requireActivity(),
                        "AttendedCallTransferBottomDialog",
                        AttendedCallTransferBottomDialog.newInstance(viewModel.sipCallId)
                    )
                    dismiss()
                }

                TransferEvent.TransferTimedOut -> {
                    Toast.makeText(
                        requireContext(),
                        R.string.errorTransferTargetContactIsAlreadyOnCall,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * The three color helpers resolve a theme attribute and pass a fixed color resource as the
     * fallback value.
     */
    private fun getColorOnSurface(): Int {
        return ThemeUtils.getThemeColor(
            requireContext(), R.attr.colorOnSurface, requireContext().getColor(R.color.black)
        )
    }

    private fun getPrimaryColor(): Int {
        return ThemeUtils.getThemeColor(
            requireContext(), R.attr.colorPrimary, requireContext().getColor(R.color.mainBlueColor)
        )
    }

    private fun getSecondaryColor(): Int {
        return ThemeUtils.getThemeColor(
            requireContext(),
            android.R.attr.textColorSecondary,
            requireContext().getColor(R.color.mainGrayColor)
        )
    }

    private fun handleUiState(uiState: DialogState?) {
        // A null state is rendered as a default RegularState.
        renderUiState(uiState ?: DialogState.RegularState())
    }

    private fun renderUiState(uiState: DialogState) {
        val binding = this.binding ?: return
        when (uiState) {
            is DialogState.RegularState -> {
                showSelectedContact(uiState.selectedContact)
                setTransferActionsEnabled(true)
                // Transfer buttons are enabled only when a contact is selected; for example, a
                // null selectedContact disables the blind and jallaRix buttons while the select
                // buttons stay enabled.
                setTransferButtonsEnabled(uiState.selectedContact != null)
                setCancelEnabled(true)
                binding.blindTransferButton.visibility = View.VISIBLE
                binding.jallaRixButton.visibility = View.VISIBLE
                binding.removeSelectedContactButton.isEnabled = true
                binding.blindTransferProgressBar.visibility = View.GONE
                binding.jallaRixProgressBar.visibility = View.GONE
                // The sheet can again be dismissed by back or by touching outside it once no
                // request is running.
                setCancelable(true)
            }

            is DialogState.TransferRequestInProgress -> {
                // While a request runs, the dialog cannot be cancelled, and every action below,
                // including removing the contact and cancel, is disabled.
                setCancelable(false)
                // The requested action's button becomes INVISIBLE, keeping its layout space, and
                // its progress bar shows in its place; for example, a blind request shows
                // blindTransferProgressBar and leaves jallaRixButton visible but disabled.
                if (uiState.blindTransferRequest) {
                    binding.blindTransferProgressBar.visibility = View.VISIBLE
                    binding.jallaRixProgressBar.visibility = View.GONE
                    binding.blindTransferButton.visibility = View.INVISIBLE
                    binding.jallaRixButton.visibility = View.VISIBLE
                } else if (uiState.jallaRixRequest) {
                    binding.blindTransferProgressBar.visibility = View.GONE
                    binding.jallaRixProgressBar.visibility = View.VISIBLE
                    binding.blindTransferButton.visibility = View.VISIBLE
                    binding.jallaRixButton.visibility = View.INVISIBLE
                } else {
                    binding.blindTransferProgressBar.visibility = View.VISIBLE
                    binding.jallaRixProgressBar.visibility = View.VISIBLE
                    binding.blindTransferButton.visibility = View.INVISIBLE
                    binding.jallaRixButton.visibility = View.INVISIBLE
                }
                setTransferActionsEnabled(false)
                setTransferButtonsEnabled(false)
                setCancelEnabled(false)
                binding.removeSelectedContactButton.isEnabled = false
            }
        }
    }

    fun showSelectedContact(selectedContact: Contact2?) {
        val binding = this.binding ?: return
        // Switches between the large select button and the selected-contact row; INVISIBLE rather
        // than GONE keeps each view's space, so the layout does not jump.
        if (selectedContact != null) {
            // The avatar is looked up by memberId at the contact-item size.
            AvatarLoader2.getInstance().loadWithSize(
                binding.selectedContactAvatar,
                selectedContact.memberId,
                -1,
                false,
                ImageSize.CONTACT_ITEM
            )
            binding.selectContactButton.visibility = View.INVISIBLE
            binding.selectedContactText.text = selectedContact.displayName
            binding.selectedContactText.visibility = View.VISIBLE
            binding.removeSelectedContactButton.visibility = View.VISIBLE
            binding.selectContactButtonSmall.visibility = View.VISIBLE
            binding.selectedContactAvatar.visibility = View.VISIBLE
        } else {
            binding.selectContactButton.visibility = View.VISIBLE
            binding.selectedContactText.visibility = View.INVISIBLE
            binding.removeSelectedContactButton.visibility = View.INVISIBLE
            binding.selectContactButtonSmall.visibility = View.INVISIBLE
            binding.selectedContactAvatar.visibility = View.INVISIBLE
        }
    }

    private fun setCancelEnabled(enabled: Boolean) {
        val binding = this.binding ?: return
        binding.cancelButton.isEnabled = enabled
        // Disabled controls take the theme's secondary text color, and enabled ones the on-surface
        // or primary color.
        binding.cancelButtonText.setTextColor(if (enabled) getColorOnSurface() else getSecondaryColor())
    }

    private fun setTransferActionsEnabled(enabled: Boolean) {
        val binding = this.binding ?: return
        binding.selectContactButton.isEnabled = enabled
        binding.selectContactButtonSmall.isEnabled = enabled
        binding.selectContactButtonIcon.setColorFilter(if (enabled) getPrimaryColor() else getSecondaryColor())
        binding.selectContactButtonText.setTextColor(if (enabled) getPrimaryColor() else getSecondaryColor())
        binding.selectContactButtonSmallIcon.setColorFilter(if (enabled) getPrimaryColor() else getSecondaryColor())
    }

    private fun setTransferButtonsEnabled(enabled: Boolean) {
        val binding = this.binding ?: return
        binding.blindTransferButton.isEnabled = enabled
        binding.jallaRixButton.isEnabled = enabled
    }

    private fun getSipCallId(bundle: Bundle?): Int {
        // Returns -1 when there are no arguments or the key is absent, as with a fragment created
        // without newInstance.
        return bundle?.getInt(ARG_SIP_CALL_ID, -1) ?: -1
    }
}
