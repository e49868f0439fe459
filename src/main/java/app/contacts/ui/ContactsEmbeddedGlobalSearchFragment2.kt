/*
 * Shows a contact list limited to global-search results and passes any picked contact to a
 * ViewModel shared across the hosting activity. onViewCreated wires everything in a fixed order:
 * ViewModels first, then the list adapter, then LiveData observers and fragment-result listeners,
 * then a one-time load. Search text arrives through submitSearchQuery and goes to the screen's
 * ViewModel. The ViewModel sends back the list, one-shot UI events and a loading flag. Taps on
 * source headers can start a contacts-permission request or an Exchange sign-in dialog, and the
 * results of both flow back into the ViewModel.
 */
package app.contacts.ui

import android.Manifest
import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.build.FeatureFlags
import app.build.PrefsStore
import app.contact.filter.FilterContactsBySourceBottomDialog
import app.contacts6.ContactFilterMode
import app.contacts6.ContactListItem
import app.contacts6.ContactSource
import app.contacts6.ContactsMainAdapter
import app.contacts6.ContactsMainFragmentViewModel
import app.contacts6.UiEvent
import app.image.ConsumableEvent
import app.image.UiHelper
import app.log.LogHelper
import app.notify.SyncResult
import app.phone.ViewUtils
import app.ui.binding.ContactsMainBinding
import clicks.SignInToExchangeServerBottomDialog
import com.dravenex.secureline.ui.view.dravenex.util.LinearLayoutManagerSafe
import com.dravenex.sl2_valritor.R
import contacts.picker.ContactPickViewModel
import dialogs.WarningDialog2

class ContactsEmbeddedGlobalSearchFragment : BaseGroupFragment() {
    private val logTag = ContactsEmbeddedGlobalSearchFragment::class.java.simpleName
    /**
     * Set in onCreateView and cleared in onDestroyView; every access uses ?. so calls made while
     * no view exists do nothing.
     */
    private var binding: ContactsMainBinding? = null
    private lateinit var viewModel: ContactsMainFragmentViewModel
    /**
     * Scoped to the activity rather than this fragment, so the same instance is shared with other
     * users of that activity and outlives this fragment.
     */
    private lateinit var contactsEmbeddedGlobalSearchSharedViewModel: ContactPickViewModel

    /**
     * Holds the dialog only while one may be showing; dismissProgressDialog resets it to null so a
     * later show builds a fresh one.
     */
    private var progressDialog: ProgressDialog? = null
    private lateinit var listAdapter: ContactsMainAdapter
    /**
     * Registered anew in each onViewCreated and unregistered in onDestroyView, so it lives as long
     * as one view.
     */
    private lateinit var contactsPermissionActivityResultLauncher: ActivityResultLauncher<String>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ContactsMainBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // The guard covers a view destroyed before onViewCreated reached the registration;
        // touching an uninitialized lateinit would throw.
        if (::contactsPermissionActivityResultLauncher.isInitialized) {
            contactsPermissionActivityResultLauncher.unregister()
        }
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        // Closes any open dialog so it does not outlive the fragment's attachment to its context.
        dismissProgressDialog()
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the permission on every resume, so a grant made in system settings while away
        // takes effect on return.
        viewModel.refreshContactsPermission()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Get ViewModels:
        viewModel = ViewModelProvider(this)[ContactsMainFragmentViewModel::class.java]
        contactsEmbeddedGlobalSearchSharedViewModel = ViewModelProvider(requireActivity())[ContactPickViewModel::class.java]
        // Initialize UI components:
        setupRecyclerView()
        // Observe ViewModel LiveData and results:
        observeViewModel()
        registerFragmentResultListeners()
        // Load contact list:
        if (savedInstanceState == null) {
            viewModel.init(
                PrefsStore.getSyncStateTime(requireContext()),
                ContactFilterMode.ALL,
                globalSearchOnly = true
            )
        }

        if (FeatureFlags.isEdgeToEdge) {
            binding?.contactsList?.let { ViewUtils.applyWindowInsetsPadding(it, bottom = true, ime = true) }
        }

        contactsPermissionActivityResultLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { onPermissionResult(it) }
        binding?.let {
            it.headerContainer.visibility = View.GONE
            it.swipeToRefresh.isEnabled = false
        }
    }

    /**
     * Unlike onViewCreated, this reloads every time, with the same sync time, ALL filter and
     * search-only setting.
     */
    override fun refreshList() {
        viewModel.init(
            PrefsStore.getSyncStateTime(requireContext()),
            ContactFilterMode.ALL,
            globalSearchOnly = true
        )
    }

    fun submitSearchQuery(searchQuery: String){
        viewModel.onSearchQueryChanged(searchQuery)
    }

    // ------------------------------------ UI and list -----------------------------------------------

    fun setupRecyclerView() {
        // If the fragment is not attached, the adapter is never created, and later list updates
        // depend on it existing.
        if (!isAdded) return
        val layoutManager = LinearLayoutManagerSafe(requireActivity(), RecyclerView.VERTICAL, false, 0)
        binding?.contactsList?.layoutManager = layoutManager
        // Only the first callback does anything; the other three are handlers that discard the
        // event.
        listAdapter = ContactsMainAdapter(
            showDivider = false,
            ::onItemClick,
            ::ignoreItemTap,
            ::ignoreItemAction,
            ::ignoreItemClick
        )
        binding?.contactsList?.adapter = listAdapter
    }

    private fun onItemClick(item: ContactListItem) {
        onItemSelected(item)
    }

    private fun ignoreItemTap(item: ContactListItem) {
        //no-op
    }

    private fun ignoreItemAction(item: ContactListItem) {
        //no-op
    }

    private fun ignoreItemClick(item: ContactListItem) {
        //no-op
    }

    // ------------------------------------ View Model observers and handlers ------------------------------------

    private fun observeViewModel() {
        // All observers use viewLifecycleOwner, so they stop when the view is destroyed and are
        // added again with the next view.
        viewModel.contactsLiveData.observe(viewLifecycleOwner) { list -> updateContactList(list) }
        viewModel.events.observe(viewLifecycleOwner) { event -> handleUiState(event) }
        viewModel.loading.observe(viewLifecycleOwner) { value -> setOverlayVisible(value) }
    }

    private fun updateContactList(list: List<ContactListItem>){
        // Hands the fragment's lifecycleScope to the adapter, so any coroutine work the submit
        // starts is tied to this fragment.
        listAdapter.submitItems(lifecycleScope, list)
    }

    private fun handleUiState(uiEvent: ConsumableEvent<*>) {
        // consume() reads the event's content; a null result matches no branch and falls to else.
        val uiState = uiEvent.consume() as UiEvent?
        when (uiState) {
            is UiEvent.ApiError -> {
                // Falls back to a generic "try again" message when the error carries no text.
                val text = uiState.errorText ?: getString(R.string.errorOccurredTryAgain)
                Toast.makeText(requireContext(), text, Toast.LENGTH_LONG).show()
            }

            is UiEvent.BackPressed -> {
                // This event opens the Exchange sign-in dialog under the same tag as the
                // header-tap path, and its result arrives at the sign-in listener below.
                LogHelper.debugCategorized(
                    logTag, null, "OnAuthorizationErrorForSL2MI: show Sign In dialog."
                )
                UiHelper.showChildDialog(
                    this, "SignInToExchangeServerBottomDialog", SignInToExchangeServerBottomDialog()
                )
            }

            is UiEvent.ScrollTopRequested -> {
                // Passes NO_INTERNET_CONNECTION to the inherited hasPermission.
                hasPermission(SyncResult.NO_INTERNET_CONNECTION)
            }

            is UiEvent.ListEmpty -> {
                // For example, isEmpty=true and searchQueryUsed=true shows the placeholder with
                // the no-matching-contacts text. isEmpty=false hides the placeholder and leaves
                // its text and button unchanged.
                binding?.emptyListPlaceholder?.visibility = if (uiState.isEmpty) View.VISIBLE else View.GONE
                if (uiState.isEmpty) {
                    if (uiState.searchQueryUsed) {
                        binding?.noContactsText?.text = getString(R.string.thereAreNoContactsMatchingYourQuery)
                    } else {
                        binding?.noContactsText?.text = getString(R.string.thereAreNoContacts)
                    }
                    binding?.searchOtherSourcesButton?.visibility = View.GONE
                }
            }
            is UiEvent.SearchCleared -> {
                // exit "please wait" dialog if any
                dismissProgressDialog()
            }
            else -> {}
        }
    }

    //--------------------------------------------------- UI ------------------------------------------------

    private fun setupEmptyState() {
    }

    private fun setOverlayVisible(visible: Boolean) {
        // INVISIBLE instead of GONE keeps the indicator's layout space, so the list does not shift
        // when loading toggles.
        binding?.progressContactsList?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    //--------------------------------------Fragment Result Handlers---------------------------------

    private fun registerFragmentResultListeners() {
        // Source sub-filter selection
        childFragmentManager.setFragmentResultListener(
            "FilterContactsBySourceBottomDialog_REQUEST_KEY", this
        ) { requestKey, bundle ->
            if (requestKey != "FilterContactsBySourceBottomDialog_REQUEST_KEY") return@setFragmentResultListener
            // The chosen sources go straight to the ViewModel, which re-filters and sends a new
            // list through contactsLiveData.
            val selectedSources = FilterContactsBySourceBottomDialog.readResultSources(bundle)
            viewModel.setSelectedSources(selectedSources)
        }

        // Sign in flow result
        childFragmentManager.setFragmentResultListener(
            "SignInToExchangeServerBottomDialog_REQUEST_KEY", this
        ) { requestKey, bundle ->
            if (requestKey != "SignInToExchangeServerBottomDialog_REQUEST_KEY") return@setFragmentResultListener
            // A bundle without the flag reads as false, so nothing happens unless sign-in reports
            // success.
            val signedIn = bundle.getBoolean("SIGNED_IN_SUCCESSFULLY_RESULT", false)
            if (signedIn) {
                viewModel.onSignedInToExchangeServer()
            }
        }
    }

    // ---------------------------------------User Actions handling methods ------------------------------------------
    fun onItemSelected(item: ContactListItem) {
        //If the selected item is a header, check logic based on source
        if (item is ContactListItem.ContactSourceHeader){
            // Headers that need no action are ignored entirely.
            if (!item.requiresAction) return
            when(item.sourceType){
                ContactSource.PHONE_CONTACTS -> {
                    // When permission is already granted, this branch falls through and the tap
                    // does nothing further.
                    if (!viewModel.contactsPermissionAllowed){
                        // The outcome returns through onPermissionResult.
                        contactsPermissionActivityResultLauncher.launch(Manifest.permission.READ_CONTACTS)
                        return
                    }
                }
                ContactSource.CLOUD_CONTACTS_O365 -> {
                    // Only an Exchange header with no active sign-in opens the dialog; when signed
                    // in, the tap ends here.
                    if (!viewModel.exchangeSignedIn){
                        UiHelper.showChildDialog(
                            this, "SignInToExchangeServerBottomDialog", SignInToExchangeServerBottomDialog()
                        )
                        return
                    }
                }
                else -> return
            }
        } else {
            // Pass the selected contact to the shared view model
            contactsEmbeddedGlobalSearchSharedViewModel.onContactSelected(item)
        }
    }

    private fun showProgressDialog(@StringRes message: Int){
        // If a dialog is already showing, only its message changes, so repeated calls never stack
        // dialogs.
        if (progressDialog?.isShowing == true) {
            progressDialog?.setMessage(getString(message))
            return
        }

        progressDialog = ProgressDialog(requireContext()).apply {
            setMessage(getString(message))
            // Cannot be dismissed by the user; only dismissProgressDialog closes it.
            setCancelable(false)
        }
        progressDialog?.show()
    }

    private fun dismissProgressDialog(){
        if (progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
        progressDialog = null
    }


    private fun onPermissionResult(granted: Boolean) {
        if (granted) {
            // Refresh contacts from device
            viewModel.refreshContactsPermission()
        } else {
            // Show a dialog explaining permission is required
            UiHelper.showChildDialog(
                this, WarningDialog2.TAG, WarningDialog2.newInstance(
                    requireContext(), R.string.contactsPermissionDenied
                )
            )
        }
    }

    companion object {
        fun create() = ContactsEmbeddedGlobalSearchFragment()
        /**
         * A fixed string that is not tied to the class name, unlike logTag, which is derived from
         * the class.
         */
        const val TAG = "ContactsEmbeddedGlobalSearchFragment2"
    }
}
