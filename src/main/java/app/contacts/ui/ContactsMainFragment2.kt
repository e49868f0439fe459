/*
 * Drives the main contacts screen: it inflates a view binding, wires search, filter, header and
 * row clicks to ContactsMainFragmentViewModel, and renders what that view model publishes through
 * the LiveData observers registered in observeViewModel. An activity-scoped
 * ContactsMainActionsSharedViewModel supplies the contact-type filter and incoming search text.
 * When that shared model is initialized, it also receives contact selections instead of the
 * fragment opening profile screens. Typing in the search field is debounced through a cancellable
 * coroutine before the query reaches the view model, while the suggestion overlay is refreshed at
 * once. Bottom-sheet dialogs report back through child fragment result listeners keyed by fixed
 * strings, and a letter column beside the list scrolls it by touch position.
 */
package app.contacts.ui

import android.Manifest
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.TextWatcher
import android.view.HapticFeedbackConstants
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.dravenex.secureline.ui.view.dravenex.util.LinearLayoutManagerSafe
import com.dravenex.sl2_valritor.R
import com.microsoft.intune.mam.client.widget.MAMPopupWindow

import app.build.FeatureFlags
import app.build.PrefsStore

import app.contact.filter.ContactActionsBottomDialog
import app.contact.filter.FilterContactsBySourceBottomDialog
import app.contact.filter.FilterExchangeContactByCategoryBottomDialog

import app.contact.shared.ContactsMainActionsSharedViewModel
import app.contact.shared.ExchangeContactFilter

import app.contacts.history.ContactCategory

import app.contacts6.ContactSource
import app.contacts6.ContactsMainAdapter
import app.contacts6.ContactsMainFragmentViewModel
import app.contacts6.UiEvent
import app.contacts6.ContactListItem

import app.image.CallHelper
import app.image.ConsumableEvent
import app.image.UiHelper

import app.log.LogHelper
import app.navigation.IntentFactory
import app.notify.SyncResult
import app.ui.binding.ContactCategoryChipBinding
import app.ui.binding.ContactsMainBinding
import app.ui.binding.ContactsSearchHistoryItemBinding
import app.ui.binding.CtHintPopupBinding

import app.phone.sampleListKeepEnds
import app.phone.setViewState

import clicks.SignInToExchangeServerBottomDialog

import dialogs.WarningDialog2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Fragment for the contact list; all view access goes through the nullable binding, so callbacks
 * arriving after the view is destroyed do nothing to the UI.
 */
class ContactsMainFragment : BaseGroupFragment() {

    companion object {

        /**
         * Factory that returns a new instance with no arguments; any starting state comes from the
         * view models, not from fragment arguments.
         */
        fun createFragment(): ContactsMainFragment {
            return ContactsMainFragment()
        }

        const val TAG = "ContactsMainFragment2"

    }

    /**
     * Tag used for the debug log written when a BackPressed event opens the sign-in dialog.
     */
    private val logTag = ContactsMainFragment::class.java.simpleName

    /**
     * Set in onCreateView and cleared in onDestroyView; every use goes through ?. so late calls
     * become no-ops.
     */
    private var binding: ContactsMainBinding? = null
    /**
     * One watcher instance is kept so the object added in phone-number mode is the same one
     * removed in onDestroyView.
     */
    private val phoneNumberWatcher = PhoneNumberFormattingTextWatcher()

    /**
     * Set when a query arrives from the shared view model before the source header has been
     * applied; updateContactSourceHeader sends that query and clears the flag.
     */
    private var hasPendingQuery = false
    /**
     * Becomes true after the first selected-source update for the current view and is reset in
     * onDestroyView, so a new view defers queries again until its header is set.
     */
    private var sourceHeaderApplied = false
    /**
     * Time of the last accepted debounced click in milliseconds; canClickNow both reads and
     * updates it.
     */
    var lastClickTime = 0L

    private lateinit var viewModel: ContactsMainFragmentViewModel
    private lateinit var actionsSharedViewModel: ContactsMainActionsSharedViewModel

    /**
     * At most one progress dialog is kept; showProgressDialog reuses it while it is showing.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * The contact-source description popup, cleared by its own dismiss listener or by
     * dismissPopup.
     */
    private var popupWindow: PopupWindow? = null

    /**
     * The pending debounced search; cancelling it drops a query that has not yet reached the view
     * model.
     */
    private var searchJob: Job? = null
    private var layoutManager: LinearLayoutManager? = null

    /**
     * Shared by the search debounce in afterTextChanged and the click debounce in canClickNow.
     */
    private val debounceMillis = 1_000L

    /**
     * Index last handled by the letter column during the current gesture; -1 means none yet.
     */
    private var lastLetterIndex = -1
    /**
     * Size of the full letter list, not of the sampled text shown, so touch positions map across
     * every entry.
     */
    private var letterCount = 0
    /**
     * Each pair holds a letter and the list position that scrollToPositionWithOffset jumps to.
     */
    private var letters = emptyList<Pair<Char, Int>>()

    /**
     * Fewer letters than this hides the letter column.
     */
    private val letterMinCount = 4
    /**
     * More letters than this are sampled down for display only.
     */
    private val letterMaxCount = 28

    /**
     * Created in setupRecyclerView, which must run before submitContacts or notifyItemChanged
     * touch it.
     */
    private lateinit var listAdapter: ContactsMainAdapter

    /**
     * Registered in onViewCreated and unregistered in onDestroyView, so each view gets its own
     * registration.
     */
    private lateinit var contactsPermissionActivityResultLauncher: ActivityResultLauncher<String>

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The binding is inflated without attaching, because the fragment framework adds the
        // returned root itself.
        binding = ContactsMainBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // The isInitialized check covers a view destroyed before onViewCreated reached the
        // registration.
        if (::contactsPermissionActivityResultLauncher.isInitialized) {
            contactsPermissionActivityResultLauncher.unregister()
        }
        binding?.searchEditText?.removeTextChangedListener(phoneNumberWatcher)
        super.onDestroyView()
        // The binding is cleared after super.onDestroyView, so code called during teardown can
        // still reach the views.
        this.binding = null
        // Resetting this makes queries that arrive for the next view wait for its own source
        // header.
        sourceHeaderApplied = false
    }

    override fun onDetach() {
        // The popup and progress dialog hold a window tied to the activity, so both are closed
        // before the fragment leaves it.
        dismissPopup()
        dismissProgressDialog()
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        // The permission state is re-read on every resume, so a grant or revoke made while the
        // fragment was paused is seen.
        viewModel.refreshContactsPermission()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Main screen VM
        viewModel = ViewModelProvider(this).get(ContactsMainFragmentViewModel::class.java)
        // Shared VM
        actionsSharedViewModel =
                ViewModelProvider(requireActivity()).get(ContactsMainActionsSharedViewModel::class.java)

        // Views are wired and observers registered before init asks for data.
        setOnClickListeners()
        setupRecyclerView()
        setupSwipeRefresh()
        observeViewModel()
        registerChildFragmentResultListeners()

        // Init runs only on a fresh start; on restore, the view model obtained from
        // ViewModelProvider(this) keeps its earlier state.
        if (savedInstanceState == null) {
            val lastSyncTime = PrefsStore.getSyncStateTime(requireContext())
            viewModel.init(
                    currentMemberId = lastSyncTime,
                    contactTypeFilter = actionsSharedViewModel.contactFilter,
                    globalSearchOnly = false
            )
        }

        // The callback routes the boolean grant result to onContactsPermissionResult.
        contactsPermissionActivityResultLauncher =
                registerForActivityResult(ActivityResultContracts.RequestPermission()) {
                    onContactsPermissionResult(it)
                }

        // In phone-number input mode, the search icon is swapped for the "to" label and the field
        // gets formatting and a different hint.
        if (binding != null) {
            binding?.searchIcon?.apply {
                visibility = if (actionsSharedViewModel.filterAsPhoneNumberInput) View.INVISIBLE else View.VISIBLE
            }

            binding?.searchToLabel?.apply {
                visibility = if (actionsSharedViewModel.filterAsPhoneNumberInput) View.VISIBLE else View.INVISIBLE
            }

            // The formatting watcher is added only in phone-number mode, and onDestroyView removes
            // it.
            when (actionsSharedViewModel.filterAsPhoneNumberInput) {
                true -> {
                    binding?.searchEditText?.addTextChangedListener(phoneNumberWatcher)
                    binding?.searchEditText?.setHint(R.string.typeNameOrPhoneNumber)
                }
                else -> {
                    binding?.searchEditText?.setHint(R.string.enterName)
                }
            }


            // Marking the source label as a heading is gated by a feature flag, since
            // setAccessibilityHeading is not available on older platform levels.
            if (FeatureFlags.isAccessibilityHeadingSupported) {
                binding?.contactsSourceLabel?.setAccessibilityHeading(true)
            }
        }

        setupLetterScrollTouch()
    }

    /**
     * Re-runs the same init as a fresh start and ignores saved state, so the list reloads with the
     * current shared filter.
     */
    override fun refreshList() {
        val lastSyncTime = PrefsStore.getSyncStateTime(requireContext())
        viewModel.init(
                currentMemberId = lastSyncTime,
                contactTypeFilter = actionsSharedViewModel.contactFilter,
                globalSearchOnly = false
        )
    }

    /**
     * Setup views events.
     */
    private fun setOnClickListeners() {

        // Each listener forwards to a named handler, so the click behaviour lives in the methods
        // below.
        binding?.filterButton?.setOnClickListener { openSourceFilterDialog(it) }

        binding?.filterExchangeCategoriesButton?.setOnClickListener { openCategoryFilterDialog(it) }

        binding?.sourceCategoryBackButton?.setOnClickListener { clearContactFilter(it) }

        binding?.clearSearchButton?.setOnClickListener {
            clearSearchText(it)
        }

        // The search field has three hooks: the search IME action, a text watcher that debounces
        // queries, and a focus listener that shows the suggestion overlay.
        binding?.searchEditText?.apply {
            setOnEditorActionListener { v, actionId, event ->
                handleSearchEditorAction(v, actionId, event)
            }
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    // A null Editable is treated as an empty query.
                    val query = editable?.toString().orEmpty()
                    // Only edits made while the field is focused start a search; text set without
                    // focus just hides the suggestion overlay.
                    if (binding?.searchEditText?.hasFocus() == true) {
                        // Each keystroke cancels the previous pending search, so only the last
                        // text within the debounce window is sent.
                        searchJob?.cancel()
                        searchJob = lifecycleScope.launch {
                            // A blank query skips the one-second delay, so clearing the field
                            // restores the list right away; for example, typing "an" waits 1000
                            // ms, while deleting back to "" sends at once.
                            if (query.isNotBlank()) {
                                delay(debounceMillis)
                                setOverlayVisible(false)
                            }
                            viewModel.onSearchQueryChanged(query)
                        }
                        // Suggestions are refreshed immediately, while the list query itself waits
                        // for the debounce.
                        filterContacts(query)
                    } else {
                        setOverlayVisible(false)
                    }
                    // Every text change, focused or not, is offered to the shared view model for
                    // phone-number parsing.
                    actionsSharedViewModel.tryInputAsPhoneNumber(query)
                }

                override fun beforeTextChanged(
                        charSequence: CharSequence?,
                        i: Int,
                        i1: Int,
                        i2: Int
                ) {

                }

                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

                }
            })
            // Focus toggles the suggestion overlay, and gaining focus re-renders suggestions for
            // the current text.
            setOnFocusChangeListener { v, hasFocus ->
                onSearchFocusChanged(v, hasFocus)
            }
        }

        binding?.closeSearchPopupButton?.setOnClickListener { hideOverlayOnClick(it) }

        binding?.infoBtn?.setOnClickListener {
            showContactSourcePopup(it)
        }

        binding?.clearCategoriesFilterButton?.setOnClickListener {
            requestContactSync(it)
        }
    }

    /**
     * The search action cancels any debounced job and sends the current text at once, returning
     * true to consume the action; other actions return false so the default handling runs.
     */
    private fun handleSearchEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchJob?.cancel()
            hideKeyboard()
            viewModel.onSearchQueryChanged(view?.text?.toString())
            return true
        }
        return false
    }

    /**
     * Hides the overlay, then opens the source filter with the current selected and available
     * sources; the choice comes back through the listener registered for its request key.
     */
    private fun openSourceFilterDialog(view: View) {
        setOverlayVisible(false)
        UiHelper.showChildDialog(
                this, "FilterContactsBySourceBottomDialog",
                FilterContactsBySourceBottomDialog.newInstance(
                        viewModel.selectedSources,
                        viewModel.availableSources
                )
        )
    }

    /**
     * The category dialog gets no arguments; its result is read in onCategoryFilterResult.
     */
    private fun openCategoryFilterDialog(view: View) {
        setOverlayVisible(false)
        UiHelper.showChildDialog(
                this, "FilterExchangeContactByCategoryBottomDialog",
                FilterExchangeContactByCategoryBottomDialog()
        )
    }

    /**
     * Passing null to changeSource returns to the all-contacts view, whose header label is
     * myContacts.
     */
    private fun clearContactFilter(view: View) {
        viewModel.changeSource(null)
    }

    /**
     * Same as clearContactFilter; used by the "search other sources" button on the empty
     * placeholder.
     */
    private fun clearSourceFilter(view: View) {
        viewModel.changeSource(null)
    }

    /**
     * Setting empty text runs the text watcher, and the search action then sends the empty query
     * at once through handleSearchEditorAction.
     */
    private fun clearSearchText(view: View) {
        binding?.searchEditText?.setText("")
        binding?.searchEditText?.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /**
     * Focus shows the overlay first; filterContacts then hides it again if the current text has no
     * suggestions.
     */
    private fun onSearchFocusChanged(view: View, hasFocus: Boolean) {
        setOverlayVisible(hasFocus)
        if (hasFocus) {
            val query = binding?.searchEditText?.text?.toString().orEmpty()
            filterContacts(query)
        }
    }

    private fun hideOverlayOnClick(view: View) {
        setOverlayVisible(false)
    }

    private fun showContactSourcePopup(view: View) {
        showContactSourcePopupWindow(view)
    }

    /**
     * Only resets the category filter in the view model; no sync is started here.
     */
    private fun requestContactSync(view: View) {
        viewModel.resetExchangeContactCategoriesFilter()
    }

    /**
     * Builds and shows a dropdown popup under the anchor. The spanned text wins when not null,
     * otherwise the plain string is shown.
     */
    private fun showDescriptionPopup(
            anchorView: View,
            descriptionStringRes: String,
            descriptionHtmlSpanned: Spanned?
    ): PopupWindow {

        val popupBinding = CtHintPopupBinding.inflate(layoutInflater, null, false)
        val rootView = popupBinding.root

        val popupWindow = MAMPopupWindow(
                rootView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Outside-touchable plus focusable lets a tap outside or the back key dismiss the popup.
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.elevation = 20F

        popupBinding.text1.text = descriptionHtmlSpanned ?: descriptionStringRes

        popupWindow.showAsDropDown(anchorView)

        // The dismiss listener clears the field, so a popup closed by the user is not dismissed
        // again later.
        popupWindow.setOnDismissListener { this.popupWindow = null }

        return popupWindow
    }

    /**
     * Clears the listener before dismissing, then nulls the field itself, so the result is the
     * same whether or not the popup was still showing.
     */
    private fun dismissPopup() {
        popupWindow?.apply {
            setOnDismissListener(null)
            if (isShowing) {
                dismiss()
            }
        }
        popupWindow = null
    }

    /**
     * Maps a touch on the letter column to a letter and scrolls the list to that letter's
     * position.
     */
    private fun handleLetterScrollTouch(view: View, event: MotionEvent): Boolean {
        val viewHeight = view.height
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // Resetting on ACTION_DOWN makes the first touch of each gesture count even if it lands on
        // the same letter as the previous gesture.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) lastLetterIndex = -1

        // The touch position becomes a fraction of the column height and then an index. For
        // example, on a 560 px column, a touch 140 px below its top gives 0.25; with 28 letters
        // that is 7.0, truncated to index 7. Touches above or below the column fall outside 0..1
        // and are ignored.
        val relativeY = (event.rawY - location[1]) / viewHeight
        return if (relativeY in 0f..1f) {
            // A touch at the exact bottom gives relativeY 1.0 and index letterCount, for example
            // 28 of 28; getOrNull returns null there, so nothing scrolls.
            val index = (relativeY * letterCount).toInt()

            // Haptics and scrolling fire only when the finger crosses into a different index, so
            // dragging within one letter does nothing. The -1 set on each new touch makes the
            // first touch of every gesture fire.
            if (index != lastLetterIndex) {
                lastLetterIndex = index
                letters.getOrNull(index)
                        ?.let { it.second }
                        ?.let { absoluteY ->
                            view.performHapticFeedback(
                                    HapticFeedbackConstants.KEYBOARD_PRESS,
                                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                            )
                            // Offset 0 places the letter's first item at the top of the list.
                            layoutManager?.scrollToPositionWithOffset(
                                    /* position = */ absoluteY,
                                    /* offset = */ 0
                            )
                        }
            }
            // Both branches return true, so the view keeps the gesture and receives its move
            // events even after the finger leaves the column.
            true
        } else {
            true
        }
    }

    /**
     * The isAdded guard skips setup when the fragment has no activity to build the layout manager
     * from.
     */
    private fun setupRecyclerView() {
        if (!isAdded) return

        layoutManager = LinearLayoutManagerSafe(requireActivity(), LinearLayoutManager.VERTICAL, false, 0)
        binding?.contactsList?.layoutManager = layoutManager

        // Dividers are shown only when the shared view model is not initialized.
        val showDivider = !actionsSharedViewModel.initialized

        // Call, message and more-options taps pass through canClickNow, so repeated taps within
        // one second are dropped; plain item taps are not debounced except for footers.
        listAdapter = ContactsMainAdapter(
                showDivider = showDivider,
                onItemClicked = { this.handleListItemClick(it) },
                onCallClicked = { if (canClickNow()) selectItem(it) },
                onMessageClicked = { if (canClickNow()) toggleItemSelection(it) },
                onMoreOptionsClicked = { if (canClickNow()) showActionsDialog(it) }
        )
        binding?.contactsList?.adapter = listAdapter
    }

    /**
     * If a dialog is already showing, only its message changes, so repeated events never stack
     * dialogs; a new dialog cannot be cancelled by the user.
     */
    private fun showProgressDialog(@StringRes messageResId: Int) {
        val existingDialog = progressDialog
        if (existingDialog?.isShowing == true) {
            existingDialog.setMessage(getString(messageResId))
            return
        }
        progressDialog = ProgressDialog(requireContext()).apply {
            setMessage(getString(messageResId))
            setCancelable(false)
            show()
        }
    }

    /**
     * Safe to call when no dialog exists; the field is nulled either way.
     */
    private fun dismissProgressDialog() {
        if (progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
        progressDialog = null
    }

    /**
     * Pull-to-refresh starts a view-model sync; whether it is enabled depends on the selected
     * source, see updateContactSourceHeader.
     */
    private fun setupSwipeRefresh() {
        binding?.swipeToRefresh?.apply {
            setColorSchemeResources(R.color.mainBlueColor)
            setOnRefreshListener { refreshContacts() }
        }
    }

    private fun refreshContacts() {
        viewModel.makePullDownSync()
    }

    /**
     * Any open popup is closed first, so at most one description popup exists.
     */
    private fun showContactSourcePopupWindow(
            anchorView: View
    ) {
        dismissPopup()

        // The when covers null and every ContactSource entry, so a new enum entry will not compile
        // until it gets a description.
        val descriptionStringRes = when (viewModel.selectedSource.value) {
            null -> R.string.contactSourceAllDescription
            ContactSource.FAVOURITES -> R.string.contactSourceFavoritesDescription
            ContactSource.PHONE_CONTACTS -> R.string.contactSourcePhoneContactsDescription
            ContactSource.SL2_CONTACTS -> R.string.contactSourceSl2ContactsDescription
            ContactSource.COMPANY_CONTACTS -> R.string.contactSourceCompanyContactsDescription
            ContactSource.CLOUD_CONTACTS_O365 -> R.string.contactSourceCloudContactsM365Description
        }

        val descriptionString = getString(descriptionStringRes)
        // Legacy HTML mode turns tags in the string resource into styled spans; since the result
        // is not null, the plain string passed alongside is not shown.
        val descriptionHtmlSpanned = Html.fromHtml(
                descriptionString,
                /* flags = */ Html.FROM_HTML_MODE_LEGACY
        )

        popupWindow = showDescriptionPopup(
                anchorView,
                descriptionString,
                descriptionHtmlSpanned
        )

    }

    /**
     * Contact rows either hand the item to the shared view model when it is initialized or open a
     * profile screen; headers and footers have their own handlers.
     */
    private fun handleListItemClick(item: ContactListItem) {
        when (item) {
            is ContactListItem.SL2Contact -> {
                if (actionsSharedViewModel.initialized) {
                    actionsSharedViewModel.onContactSelected(item)
                } else {
                    val ctx = requireContext()
                    // Directory entries that carry a member open the member profile; all others
                    // open a profile by id and secure flag.
                    if (item.isFromDirectory && item.member != null) {
                        startActivity(IntentFactory.newPersonProfileIntent(ctx, viewModel.currentMemberId, item.member))
                    } else {
                        startActivity(IntentFactory.newProfileIntent(ctx, viewModel.currentMemberId, item.id, item.isSecure))
                    }
                }
            }
            is ContactListItem.PhoneContact -> {
                if (actionsSharedViewModel.initialized) {
                    actionsSharedViewModel.onContactSelected(item)
                } else {
                    val ctx = requireContext()
                    startActivity(IntentFactory.newPersonProfileWithTypeIntent(ctx, viewModel.currentMemberId, item.contact))
                }
            }
            is ContactListItem.ExchangeContact -> {
                if (actionsSharedViewModel.initialized) {
                    actionsSharedViewModel.onContactSelected(item)
                } else {
                    val ctx = requireContext()
                    startActivity(IntentFactory.newPersonProfileFromContactIntent(ctx, viewModel.currentMemberId, item.contact))
                }
            }
            is ContactListItem.ContactSourceHeader -> handleHeaderClick(item)
            is ContactListItem.Footer -> {
                // Footer taps are debounced because they can trigger paging loads.
                if (canClickNow()) handleFooterClick(item)
            }
            else -> {}
        }
    }

    /**
     * Any of the three contact types is sent to onCallContact; other item types are ignored.
     */
    fun selectItem(item: ContactListItem) {
        when (item) {
            is ContactListItem.SL2Contact, is ContactListItem.PhoneContact, is ContactListItem.ExchangeContact -> viewModel.onCallContact(item)
            else -> {}
        }
    }

    /**
     * Contact items go to onMessageContact; other item types are ignored.
     */
    fun toggleItemSelection(item: ContactListItem) {
        when (item) {
            is ContactListItem.SL2Contact, is ContactListItem.PhoneContact, is ContactListItem.ExchangeContact -> viewModel.onMessageContact(item)
            else -> {}
        }
    }

    fun showActionsDialog(item: ContactListItem) {
        UiHelper.showChildDialog(this, "ContactActionsBottomDialog", ContactActionsBottomDialog.newInstance(item))
    }

    /**
     * A header that requires action asks for what its source lacks: the contacts permission for
     * phone contacts, or the sign-in dialog for cloud contacts. A header without that flag
     * switches the list to its source.
     */
    fun handleHeaderClick(header: ContactListItem.ContactSourceHeader) {
        if (header.requiresAction) {
            when (header.sourceType) {
                ContactSource.PHONE_CONTACTS -> if (!viewModel.contactsPermissionAllowed) {
                    contactsPermissionActivityResultLauncher.launch(Manifest.permission.READ_CONTACTS)
                }
                ContactSource.CLOUD_CONTACTS_O365 -> if (!viewModel.exchangeSignedIn) {
                    UiHelper.showChildDialog(
                            this, "SignInToExchangeServerBottomDialog", SignInToExchangeServerBottomDialog()
                    )
                }
                else -> {}
            }
        } else {
            viewModel.changeSource(header.sourceType)
        }
    }

    /**
     * The first matching branch wins. For example, a footer with loadMore set but a source other
     * than the two paged ones falls through to the viewMore and searchOtherSources checks; a
     * footer matching none does nothing.
     */
    fun handleFooterClick(footer: ContactListItem.Footer) {
        when {
            footer.loadMore && footer.source == ContactSource.COMPANY_CONTACTS -> viewModel.loadMoreCompanyContacts()
            footer.loadMore && footer.source == ContactSource.CLOUD_CONTACTS_O365 -> viewModel.loadNextExchangePage()
            footer.viewMore -> viewModel.changeSource(footer.source)
            footer.searchOtherSources -> viewModel.changeSource(null)
        }
    }

    /**
     * Updates the presence state of one row in place, without resubmitting the whole list.
     */
    fun notifyItemChanged(item: ContactListItem.SL2Contact, itemIndex: Int) {
        binding?.contactsList?.let { listAdapter.updateSl2ContactPresence(it, item, itemIndex) }
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they are removed with the view and added again
     * for the next one.
     */
    private fun observeViewModel() {
        viewModel.contactsLiveData.observe(viewLifecycleOwner) { submitContacts(it) }
        viewModel.contactIndex.observe(viewLifecycleOwner) { onLettersChanged(it) }
        viewModel.selectedSource.observe(viewLifecycleOwner) { updateContactSourceHeader(it) }
        viewModel.categoryFiltersLiveData.observe(viewLifecycleOwner) { updateCategoryFilters(it) }
        viewModel.exchangeCategoryFilters.observe(viewLifecycleOwner) { onExchangeFiltersChanged(it) }
        viewModel.syncEnabledLiveData.observe(viewLifecycleOwner) { setLoadingVisibility(it) }
        viewModel.events.observe(viewLifecycleOwner) { handleUiEvent(it) }
        viewModel.loading.observe(viewLifecycleOwner) { setContactsLoading(it) }
        actionsSharedViewModel.searchQuery.observe(viewLifecycleOwner) { applyQueryText(it) }
    }

    /**
     * Filter buttons depend on both the source and the available filters, so each change re-reads
     * the other's current value.
     */
    private fun onExchangeFiltersChanged(filters: List<ExchangeContactFilter>?) {
        updateFilterVisibility(viewModel.selectedSource.value, filters)
    }

    /**
     * The adapter receives lifecycleScope to run the list submission.
     */
    private fun submitContacts(list: List<ContactListItem>) {
        listAdapter.submitItems(lifecycleScope, list)
    }

    /**
     * A null value is treated as false.
     */
    private fun setLoadingVisibility(loading: Boolean?) {
        binding?.syncIcon?.apply {
            visibility = if (loading == true) View.VISIBLE else View.GONE
            setViewState(loading == true)
        }
    }

    /**
     * The content description lets accessibility services announce loading while the list is busy.
     */
    private fun setContactsLoading(loading: Boolean) {
        binding?.progressToolBar?.visibility = if (loading) View.VISIBLE else View.INVISIBLE
        binding?.contactsList?.contentDescription = if (loading) getString(R.string.loadingData) else null
    }

    /**
     * Incoming text is applied only when the field is blank, so it never overwrites what the user
     * typed.
     */
    private fun applyQueryText(query: String?) {
        if (query.isNullOrBlank()) return
        if (binding?.searchEditText?.text?.toString()?.isBlank() == true) {
            binding?.searchEditText?.setText(query)
            // setText here happens without focus, so the query is sent here when the source is
            // already known. Otherwise the flag defers sending it to updateContactSourceHeader.
            if (sourceHeaderApplied) viewModel.onSearchQueryChanged(query) else hasPendingQuery = true
        }
    }

    /**
     * consume returns null for an event already handled, so recreating the view does not replay
     * old toasts or navigations.
     */
    private fun handleUiEvent(event: ConsumableEvent<UiEvent>) {
        val ev = event.consume() ?: return
        when (ev) {
            is UiEvent.ScrollTopRequested -> hasPermission(SyncResult.NO_INTERNET_CONNECTION)
            is UiEvent.OpenConversation -> startActivity(IntentFactory.newFullConversationIntent(requireActivity(), ev.conversationId, true, false, 0L))
            is UiEvent.CallResultReceived -> activity?.let { CallHelper.displayVoiceCallError(it, ev.callResult) }
            is UiEvent.SearchCleared -> dismissProgressDialog()
            is UiEvent.SyncStarted -> Toast.makeText(requireContext(), R.string.sl2IsSyncingNow, Toast.LENGTH_LONG).show()
            is UiEvent.SyncStopped -> Toast.makeText(requireContext(), R.string.contactsServiceProviderUnavailable, Toast.LENGTH_LONG).show()
            is UiEvent.ApiError -> Toast.makeText(requireContext(), ev.errorText ?: getString(R.string.errorOccurredTryAgain), Toast.LENGTH_LONG).show()
            is UiEvent.ListEmpty -> {
                // The list's content description tells accessibility users that the list is empty.
                binding?.emptyListPlaceholder?.visibility = if (ev.isEmpty) View.VISIBLE else View.GONE
                binding?.contactsList?.contentDescription = if (ev.isEmpty) getString(R.string.emptyList) else ""
                if (ev.isEmpty) {
                    // The "search other sources" button shows only for an empty search inside a
                    // selected source; tapping it clears the source. Its listener is removed when
                    // no source is set.
                    if (ev.searchQueryUsed) {
                        binding?.noContactsText?.text = getString(R.string.thereAreNoContactsMatchingYourQuery)
                        binding?.searchOtherSourcesButton?.also {
                            it.visibility = if (ev.source != null) View.VISIBLE else View.GONE
                            if (ev.source != null) it.setOnClickListener { v -> clearSourceFilter(v) } else it.setOnClickListener(null)
                        }
                    } else {
                        binding?.noContactsText?.text = getString(R.string.thereAreNoContacts)
                        binding?.searchOtherSourcesButton?.visibility = View.GONE
                    }
                }
            }
            is UiEvent.AvatarUpdated -> notifyItemChanged(ev.item, ev.itemIndex)
            is UiEvent.PullDownSync -> binding?.swipeToRefresh?.isRefreshing = ev.isSyncing
            is UiEvent.VoiceStarted -> Toast.makeText(requireContext(), R.string.pleaseSelectAtLeastOneContactsSource, Toast.LENGTH_LONG).show()
            is UiEvent.VoiceError -> CallHelper.displayVoiceCallError(requireActivity(), ev.callResult)
            is UiEvent.ProfileOpened -> showProgressDialog(R.string.preparingContact)
            is UiEvent.ReloadRequested -> showProgressDialog(R.string.createNewChatProgress)
            is UiEvent.BackPressed -> {
                // The sign-in dialog result comes back through the request-key listener handled in
                // onSignInResult.
                LogHelper.debugCategorized(logTag, null, "OnAuthorizationErrorForSL2MI: show Sign In dialog.")
                UiHelper.showChildDialog(this, "SignInToExchangeServerBottomDialog", SignInToExchangeServerBottomDialog())
            }
        }
    }

    /**
     * A grant re-reads the permission in the view model; a denial shows a warning dialog instead
     * of asking again.
     */
    private fun onContactsPermissionResult(granted: Boolean) {
        if (granted) {
            viewModel.refreshContactsPermission()
        } else {
            UiHelper.showChildDialog(
                    this, WarningDialog2.TAG,
                    WarningDialog2.newInstance(requireContext(), R.string.contactsPermissionDenied)
            )
        }
    }

    /**
     * Listeners are tied to this fragment's lifecycle. Each key must match the key the matching
     * dialog sets its result under, or the result is never delivered.
     */
    private fun registerChildFragmentResultListeners() {
        childFragmentManager.setFragmentResultListener(
                "FilterContactsBySourceBottomDialog_REQUEST_KEY",
                this
        ) { requestKey, bundle ->
            onFilterSourceResult(
                    requestKey,
                    bundle
            )
        }

        childFragmentManager.setFragmentResultListener(
                "SignInToExchangeServerBottomDialog_REQUEST_KEY",
                this
        ) { requestKey, bundle ->
            onSignInResult(
                    requestKey,
                    bundle
            )
        }

        childFragmentManager.setFragmentResultListener(
                "FilterExchangeContactByCategoryBottomDialog_REQUEST_KEY",
                this
        ) { requestKey, bundle ->
            onCategoryFilterResult(requestKey, bundle)
        }
    }

    /**
     * Each handler re-checks its key, so calling it with another key does nothing.
     */
    private fun onFilterSourceResult(requestKey: String, bundle: Bundle) {
        if (requestKey != "FilterContactsBySourceBottomDialog_REQUEST_KEY") return
        viewModel.setSelectedSources(
                FilterContactsBySourceBottomDialog.readResultSources(bundle)
        )
    }

    private fun onSignInResult(requestKey: String, bundle: Bundle) {
        if (requestKey != "SignInToExchangeServerBottomDialog_REQUEST_KEY") return
        // A missing flag defaults to false, so an absent result never counts as a sign-in.
        val signedIn = bundle.getBoolean(
                "SIGNED_IN_SUCCESSFULLY_RESULT",
                false
        )
        if (signedIn) {
            viewModel.onSignedInToExchangeServer()
        }
    }

    private fun onCategoryFilterResult(requestKey: String, bundle: Bundle) {
        if (requestKey != "FilterExchangeContactByCategoryBottomDialog_REQUEST_KEY") return
        // getBoolean returns false when the key is missing, so filters change only when the dialog
        // reports a change.
        val changed = bundle.getBoolean("SELECTION_CHANGED_RESULT")
        if (changed) {
            val filters = FilterExchangeContactByCategoryBottomDialog.parseSelectedCategories(bundle)
            viewModel.setExchangeContactFilters(filters)
        }
    }

    /**
     * A null list becomes empty, which hides the column because it is below letterMinCount.
     */
    private fun onLettersChanged(letters: List<Pair<Char, Int>>?) {
        updateLetters(letters ?: emptyList())
    }

    private fun Pair<Char, Int>.toLetterString(): String {
        return first.toString()
    }

    /**
     * Visibility updates at once, while the joined text is built on the IO dispatcher. For
     * example, 3 letters hide the column, and 30 letters are shown as a 28-entry sample keeping
     * both ends.
     */
    fun updateLetters(letters: List<Pair<Char, Int>>) {
        lifecycleScope.launch {
            binding?.fastScrollAlphabetView?.visibility = if (letters.size < letterMinCount) View.INVISIBLE else View.VISIBLE

            binding?.fastScrollAlphabetView?.let { alphabetView ->
                alphabetView.text = withContext(Dispatchers.IO) {
                    // too many letters: show only a sample of them
                    val displayLetters = if (letters.size > letterMaxCount) {
                        // Sampling affects only the displayed text; touch handling still uses the
                        // full list stored below.
                        letters.sampleListKeepEnds(letterMaxCount)
                    } else {
                        letters
                    }
                    displayLetters.joinToString("\n") { it.toLetterString() }
                }
            }
            // Count and list are replaced together after the text is set, so the touch handler
            // keeps using the previous list until then.
            letterCount = letters.size
            this@ContactsMainFragment.letters = letters
        }
    }

    /**
     * Runs on each selected-source change: it sets the label, enables pull-to-refresh, shows the
     * back button, refreshes filters and chips, informs the shared view model and finally flushes
     * any deferred query.
     */
    private fun updateContactSourceHeader(source: ContactSource?) {
        val label = when (source) {
            null -> getString(R.string.myContacts)
            ContactSource.FAVOURITES -> getString(R.string.favourites)
            ContactSource.PHONE_CONTACTS -> getString(R.string.phoneContacts)
            ContactSource.SL2_CONTACTS -> getString(R.string.sl2Contacts)
            ContactSource.COMPANY_CONTACTS -> getString(R.string.companyContacts)
            ContactSource.CLOUD_CONTACTS_O365 -> getString(R.string.cloudContactsExchange)
        }
        binding?.contactsSourceLabel?.text = label
        val isSourceSelected = source != null
        // enable SWR action on SL2 or CLOUD only
        val swr = binding?.swipeToRefresh
        // Pull-to-refresh is enabled only for SL2_CONTACTS and CLOUD_CONTACTS_O365; for others, a
        // running refresh indicator is stopped before disabling.
        if (swr != null) when (source) {
            ContactSource.SL2_CONTACTS, ContactSource.CLOUD_CONTACTS_O365 -> swr.isEnabled = true
            else -> {
                if (swr.isRefreshing) swr.isRefreshing = false
                swr.isEnabled = false
            }
        }
        binding?.sourceCategoryBackButton?.visibility = if (isSourceSelected) View.VISIBLE else View.GONE
        // Filters and chips are refreshed with the stored LiveData values, because those observers
        // fire only when their own data changes.
        updateFilterVisibility(source, viewModel.exchangeCategoryFilters.value)
        updateCategoryChips(source, viewModel.categoryFiltersLiveData.value)
        actionsSharedViewModel.setContactsSource(source)
        // The flag is set before the flush, so later queries from applyQueryText are sent
        // directly.
        sourceHeaderApplied = true
        if (hasPendingQuery) {
            val query = binding?.searchEditText?.text?.toString().orEmpty()
            viewModel.onSearchQueryChanged(query)
            hasPendingQuery = false
        }
    }

    /**
     * Example: with no source, only the source filter button shows; with the cloud source and two
     * filters, only the category button shows; with the cloud source and no filters, the whole
     * container is hidden.
     */
    fun updateFilterVisibility(selectedContactSource: ContactSource?, availableExchangeContactsFilters: List<ExchangeContactFilter>?) {
        val isAllFilterVisible = selectedContactSource == null
        val isSourceFilterVisible =
                selectedContactSource == ContactSource.CLOUD_CONTACTS_O365 && !availableExchangeContactsFilters.isNullOrEmpty()
        binding?.filterButton?.visibility = if (isAllFilterVisible) View.VISIBLE else View.GONE
        binding?.filterExchangeCategoriesButton?.visibility = if (isSourceFilterVisible) View.VISIBLE else View.GONE
        binding?.filterButtonsContainer?.visibility = if (isAllFilterVisible || isSourceFilterVisible) View.VISIBLE else View.GONE
    }

    /**
     * Chips depend on the current source as well as the filters.
     */
    private fun updateCategoryFilters(filters: List<ExchangeContactFilter>?) {
        updateCategoryChips(viewModel.selectedSource.value, filters)
    }

    /**
     * Rebuilds the category chips from scratch on each call; for any source but the cloud one,
     * everything is hidden and cleared.
     */
    fun updateCategoryChips(selectedContactSource: ContactSource?, filters: List<ExchangeContactFilter>?) {
        if (selectedContactSource == ContactSource.CLOUD_CONTACTS_O365) {
            // An empty list is treated like null, so the badge, scroll area, list and clear button
            // hide together.
            val filtersGotten = if (filters.isNullOrEmpty()) null else filters
            val isFilterStatusVisible = filtersGotten != null
            binding?.filterExchangeCategoriesBadge?.visibility = if (isFilterStatusVisible) View.VISIBLE else View.GONE
            binding?.categoriesFilterScroll?.visibility = if (isFilterStatusVisible) View.VISIBLE else View.GONE
            binding?.categoriesFilterList?.visibility = if (isFilterStatusVisible) View.VISIBLE else View.GONE
            binding?.clearCategoriesFilterButton?.visibility = if (isFilterStatusVisible) View.VISIBLE else View.GONE

            // Old chips are removed first, so repeated calls never duplicate chips.
            binding?.categoriesFilterList?.removeAllViews()
            filtersGotten?.forEachIndexed { index, filter ->
                val chipBinding = ContactCategoryChipBinding.inflate(layoutInflater, null, false)
                chipBinding.label.text = filter.displayName

                // The outer chips get the full margin and inner edges the small one; with three
                // chips, the first gets margin at the start, the last at the end, and the middle
                // gets the small margin on both sides.
                val marginStart = resources.getDimension(
                        if (index == 0) R.dimen.margin else R.dimen.marginVeryVerySmall
                ).toInt()
                val marginEnd = resources.getDimension(
                        if (index == filtersGotten.size - 1) R.dimen.margin else R.dimen.marginVeryVerySmall
                ).toInt()
                val verticalMargin = resources.getDimension(R.dimen.margin).toInt()

                binding?.categoriesFilterList?.addView(
                        chipBinding.label,
                        FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            setMargins(marginStart, verticalMargin, marginEnd, verticalMargin)
                        }
                )
            }
        } else {
            binding?.filterExchangeCategoriesBadge?.visibility = View.GONE
            binding?.categoriesFilterScroll?.visibility = View.GONE
            binding?.categoriesFilterList?.visibility = View.GONE
            binding?.clearCategoriesFilterButton?.visibility = View.GONE
            binding?.categoriesFilterList?.removeAllViews()
        }
    }

    /**
     * Replaces all suggestion rows with one row per category.
     */
    fun renderVariants(variants: List<ContactCategory>) {
        binding?.searchSuggestionsList?.apply {
            removeAllViews()
            variants.forEach { variant -> addVariantView(this, variant) }
        }
    }

    /**
     * Each row has three actions: remove it, copy its name into the field, or copy it and run the
     * search at once.
     */
    fun addVariantView(containerLinearLayout: LinearLayout, item: ContactCategory) {
        val itemBinding = ContactsSearchHistoryItemBinding.inflate(layoutInflater, null, false)
        val rootView = itemBinding.root

        itemBinding.searchQuery.text = item.name

        itemBinding.removeButton.setOnClickListener { removeVariantRow(item, containerLinearLayout, rootView, it) }
        itemBinding.insertButton.setOnClickListener { fillSearchFromVariant(item, it) }
        itemBinding.container.setOnClickListener { searchByVariant(item, it) }

        containerLinearLayout.addView(rootView)
    }

    /**
     * The row is removed from the layout only when the view model reports the category was
     * removed.
     */
    private fun removeVariantRow(item: ContactCategory, parent: LinearLayout, rootView: ConstraintLayout, view: View) {
        if (viewModel.removeContactCategory(item)) {
            parent.removeView(rootView)
        }
    }

    /**
     * The cursor is moved to the end so typing continues after the inserted text.
     */
    private fun fillSearchFromVariant(item: ContactCategory, view: View) {
        binding?.searchEditText?.apply {
            setText(item.name)
            setSelection(text?.length ?: 0)
        }
    }

    /**
     * Triggering the search action runs handleSearchEditorAction, which sends the text without
     * waiting for the debounce.
     */
    private fun searchByVariant(item: ContactCategory, view: View) {
        binding?.searchEditText?.apply {
            setText(item.name)
            onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
    }

    /**
     * The overlay shows only when the query yields at least one suggestion.
     */
    fun filterContacts(query: String) {
        val variants = viewModel.filterCategories(query)
        renderVariants(variants)

        val hasVariants = variants.isNotEmpty()
        setOverlayVisible(hasVariants)
    }

    /**
     * Touches on the letter column are routed to handleLetterScrollTouch.
     */
    fun setupLetterScrollTouch() {
        binding?.fastScrollAlphabetView?.setOnTouchListener { v, event ->
            handleLetterScrollTouch(v, event)
        }
    }

    /**
     * Clearing focus first lets the focus listener hide the overlay before the keyboard is closed.
     */
    fun hideKeyboard() {
        binding?.searchEditText?.clearFocus()

        // The window token is null when the field is not attached, and then there is no keyboard
        // to hide.
        val focusedView = binding?.searchEditText?.windowToken
        if (focusedView != null) {
            val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputMethodManager?.hideSoftInputFromWindow(focusedView, /* flags = */ 0)
        }
    }

    /**
     * Controls the suggestion card that holds the category rows.
     */
    fun setOverlayVisible(isVisible: Boolean) {
        binding?.searchSuggestionsCardView?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Accepts a click only when more than one second has passed, and only then updates
     * lastClickTime. For example, with lastClickTime 10,000 and now 10,800, the 800 ms gap is
     * rejected and 10,000 stays, so the next accepted click must come after 11,000.
     */
    fun canClickNow(): Boolean {
        val currentTime = System.currentTimeMillis()
        return if (currentTime - lastClickTime > debounceMillis) {
            lastClickTime = currentTime
            true
        } else {
            false
        }
    }
}
