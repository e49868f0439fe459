/*
 * Displays one conversation's message list above a text composer and a collapsible attachments
 * panel, and forwards composer actions to ConversationFragmentViewModel. onViewCreated wires the
 * views in a fixed order: click listeners, the RecyclerView and its adapter, window insets, then
 * the LiveData observers and the contact-picker launcher. Each value on conversationLive reloads
 * the list through loadMessages, which reads the unread count and one page of messages on the IO
 * dispatcher and then scrolls to the unread bubbles. Send outcomes arrive as one-shot events on
 * sendStateLiveData, and handleUiState routes them to the adapter, to the host activity when it
 * implements MessageActions, or to toasts and a progress dialog. Several callbacks return without
 * effect until viewModel has been assigned in onViewCreated.
 */
package app.di

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.attachment.ui.MessageComposerFragment
import app.adapter.MessagesListAdapter
import app.bitmap.MediaFile
import app.bitmap.MediaFileRef
import app.conversation.delete.EventBus
import app.data2.ConversationService
import app.data2.MessageRepository2
import app.image.ConsumableEvent
import app.image.UiHelper
import app.log.LogHelper
import messaging.MessagingTemplateSelectable
import app.messaging.ui.ConversationCallbacks
import app.model2.Conversation as ConversationItem
import app.model3.Conversation
import na.ConversationType
import app.navigation.IntentFactory
import app.notification2.ConversationNotifier
import app.phone.ViewUtils
import dialogs.ClickTarget.SourceType
import app.theme.ThemeUtils
import app.ui.binding.ConversationFragmentBinding
import app.build.FeatureFlags
import app.build.PrefsStore
import app.injection.VCardDataSelectorBottomDialog as VcfDataSelectorDialog
import api.AttachedFile
import com.dravenex.secureline.ui.view.dravenex.component.PlayAudioWidget
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.selection.SelectContactToSendAsAttachmentActivity
import com.dravenex.sl2_valritor.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vcard.VcfContact

/**
 * The callback overrides below are this fragment's implementations of ConversationCallbacks and
 * ComposerCallbacks. Most of them only forward their argument to the view model, and some also
 * touch the composer views.
 */
@AndroidEntryPoint
class ConversationFragment : BaseHiltFragment(), ConversationCallbacks, ComposerCallbacks {

    /**
     * Non-null only between onCreateView and onDestroyView. Every later access uses safe calls, so
     * a callback that arrives after the view is gone leaves the UI untouched.
     */
    private var binding: ConversationFragmentBinding? = null

    /**
     * Assigned in onViewCreated. Callbacks that check ::viewModel.isInitialized return silently if
     * they are called before that point.
     */
    private lateinit var viewModel: ConversationFragmentViewModel
    /**
     * Kept so that onDestroyView can detach the same watcher that setupObservers attached to the
     * input.
     */
    private var textWatcher: TextWatcher? = null
    private var adapter: MessagesListAdapter? = null
    /**
     * Set to true by the private updateMessages after the first page of messages has been applied
     * to the list.
     */
    private var hasLoadedMessages = false
    /**
     * Read from the fragment arguments. It decides whether the button that opens the attachments
     * menu is shown at all.
     */
    private var allowAttachments = true
    /**
     * Holds at most one dialog. showProgressDialog reuses it while it is showing, and
     * dismissProgressDialog always clears the reference.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Recomputed on every global layout pass of the root view.
     */
    private var isInForeground = false
    /**
     * Kept as a field so that loadMessages can scroll to the unread position with a pixel offset.
     */
    private var layoutManager: LinearLayoutManager? = null

    /**
     * Registered from onViewCreated, which runs before the fragment is started. Activity-result
     * launchers have to be registered by that point.
     */
    private lateinit var selectProfileForShareResultLauncher: ActivityResultLauncher<Intent>

    /**
     * Held as a field so that onDestroyView can remove the exact same listener instance.
     */
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        updateForegroundState()
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // attachToParent is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = ConversationFragmentBinding.inflate(inflater, container, false)
        return binding!!.rootLayout
    }

    override fun onDestroyView() {
        // The layout listener and the text watcher are detached before binding is cleared, so
        // neither keeps a reference to the destroyed view tree.
        binding?.rootLayout?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        textWatcher?.let { binding?.messageInput?.removeTextChangedListener(it) }
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment rather than to its view, so the same view model instance is kept
        // when the view is recreated.
        viewModel = ViewModelProvider(this)[ConversationFragmentViewModel::class.java]

        binding?.rootLayout?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)

        // A missing arguments bundle yields true. A bundle that exists but lacks the key yields
        // false, because Bundle.getBoolean returns false for absent keys.
        allowAttachments = readAllowAttachments(arguments)
        binding?.buttonOpenMenu?.visibility = if (allowAttachments) View.VISIBLE else View.GONE

        setupClickListeners()
        setupRecyclerView()
        disableSwipeRefresh()

        // Only runs on a fresh creation. When saved state is present, the retained view model is
        // expected to be initialised already.
        if (savedInstanceState == null) {
            viewModel.init(
                PrefsStore.getSyncStateTime(requireContext())
            )
        }

        // Only when the flag is on: the bottom container is padded for the navigation-bar inset
        // and the root view for the status-bar inset.
        if (FeatureFlags.isSystemBarsEnabled) {
            binding?.bottomFunctionalityContainer?.let {
                ViewUtils.applyWindowInsets(
                    it,
                    bottomInsets = true,
                    bottomPadding = true
                )
            }
            binding?.rootView?.let {
                ViewUtils.applyWindowInsets(
                    it,
                    topInsets = true,
                    topPadding = true
                )
            }
        }

        // Observers are attached after setupRecyclerView, so the adapter already exists when a
        // conversation value triggers loadMessages.
        setupObservers()
        observeMessages()
        registerProfileSelectLauncher()
    }

    override fun sendTemplate(messageTemplate: MessagingTemplateSelectable) {
        if (!::viewModel.isInitialized) return
        viewModel.sendTemplate(messageTemplate)
    }

    /**
     * Wraps the single file in a list and passes true as removeAfterSending, the same path used by
     * onMessageSelected and onVideoCaptured.
     */
    override fun onMessageReceived(file: MediaFile) {
        viewModel.onAttachmentsEvent(listOf(file), true)
    }

    override fun onMessageDeleted(file: MediaFile) {
        // no-op
    }

    override fun setInputEnabled(isUrgent: Boolean) {
        viewModel.toggleUrgent()
    }

    override fun onMessageResent(file: MediaFile) {
        viewModel.onAttachmentsEvent(listOf(file), true)
    }

    /**
     * Maps to shareProfile for the user's own profile. shareProfile does nothing unless the host
     * activity reports that it is sending.
     */
    override fun refreshContent() {
        shareProfile(myProfile = true)
    }

    override fun setSecure(secure: Boolean?) {
        if (!::viewModel.isInitialized) return
        viewModel.setSecureState(secure)
    }

    override fun setConversation(conversationId: Long?) {
        if (!::viewModel.isInitialized) return
        viewModel.loadConversation(conversationId)
    }

    /**
     * The text is also written into the input field, so the composer shows exactly what is being
     * sent.
     */
    override fun sendText(message: String) {
        if (!::viewModel.isInitialized) return
        binding?.messageInput?.setText(message)
        viewModel.sendMessage(text = message)
    }

    override fun hideKeyboard() {
        // no-op
    }

    override fun scrollToBottom() {
        viewModel.pendingMessage = null
    }

    /**
     * The trimmed text can be null if the view is gone. The menu is closed before the host check,
     * so it closes even when the activity does not implement MessageActions and nothing is sent.
     */
    override fun clearComposer() {
        val text = binding?.messageInput?.text?.toString()?.trim()
        hideAttachmentsMenu()

        val activityRef = getConversationHost() ?: return
        // -1 is passed as the conversation id when none is loaded yet, and urgent falls back to
        // false when urgentLive has no value.
        val conversationId = viewModel.conversationId ?: -1
        val urgent = viewModel.urgentLive.value ?: false
        activityRef.sendMessage(text, conversationId, urgent)
    }

    /**
     * Fills the input only when it is empty or whitespace-only, and then returns true. Otherwise
     * it returns false and leaves the user's typed text untouched.
     */
    override fun canSend(message: String): Boolean {
        val input = binding?.messageInput
        return if (input?.text?.isBlank() == true) {
            input.setText(message)
            true
        } else {
            false
        }
    }

    override fun onMessageSelected(file: MediaFile) {
        viewModel.onAttachmentsEvent(listOf(file), true)
    }

    override fun updateMessages(files: List<MediaFile>, removeAfterSending: Boolean) {
        viewModel.onAttachmentsEvent(files, removeAfterSending)
    }

    /**
     * Returns false unless the host activity implements MessageActions and reports that it is
     * sending.
     */
    override fun isSelectionMode(): Boolean = getConversationHost()?.isSending() ?: false

    /**
     * Opens the contact picker through shareProfile, again only while the host is sending.
     */
    override fun showEmptyState() {
        shareProfile(myProfile = false)
    }

    override fun onMessageDismissed(file: MediaFile) {
        // no-op
    }

    /** A video recorded in the attachment menu is sent like any other picked attachment. */
    override fun onVideoCaptured(message: MediaFile) {
        viewModel.onAttachmentsEvent(listOf(message), true)
    }

    /**
     * visible == true shows the send row and false hides it completely. hideAttachmentsMenu always
     * shows the row again.
     */
    override fun setLoading(visible: Boolean) {
        binding?.sendMessageAvailableLayout?.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Loads the conversation first so that the retry runs against the newly selected conversation
     * id.
     */
    override fun openConversation(conversationId: Long) {
        if (!::viewModel.isInitialized) return
        setConversation(conversationId)
        viewModel.retrySendingMessage()
    }

    private fun readAllowAttachments(args: Bundle?): Boolean {
        return args?.getBoolean(ARG_ALLOW_ATTACHMENTS) ?: true
    }

    private fun getConversationHost(): MessageActions? = activity as? MessageActions

    /**
     * The presence of any child fragment counts as the menu being open. Any child fragment, not
     * only the composer, makes this call close the menu.
     */
    fun toggleAttachmentsMenu() {
        if (childFragmentManager.fragments.isEmpty()) {
            showAttachmentsMenu()
        } else {
            hideAttachmentsMenu()
        }
    }

    /**
     * The host must implement MessageActions and report that it is sending. For the user's own
     * profile the view model prepares the vCard; otherwise the contact picker opens and its result
     * arrives in onProfileSelected.
     */
    private fun shareProfile(myProfile: Boolean) {
        val hostActivity = getConversationHost() ?: return
        if (!hostActivity.isSending()) return

        if (myProfile) {
            viewModel.prepareMyProfileAsVcf()
        } else {
            selectProfileForShareResultLauncher.launch(
                IntentFactory.newSelectContactAttachmentIntent(requireContext())
            )
        }
    }

    /**
     * The keyboard is hidden before the panel opens. requireView throws if the view has already
     * been destroyed.
     */
    private fun showAttachmentsMenu() {
        UiHelper.hideKeyboard(requireActivity(), requireView().findFocus())

        binding?.let {
            it.buttonOpenMenu.setImageResource(R.drawable.ic_baseline_close_24)
            it.buttonOpenMenu.contentDescription = getString(R.string.closeMenu)
            it.container.visibility = View.VISIBLE
        }
        showComposeFragment()
    }

    /**
     * Returns early when the view is gone. Each child fragment is removed in its own transaction,
     * and then the whole back stack is popped, so the panel is left empty.
     */
    private fun hideAttachmentsMenu() {
        val uiBinding = binding ?: return
        val fm = childFragmentManager
        fm.fragments.forEach {
            fm.beginTransaction().remove(it).commit()
        }
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

        uiBinding.buttonOpenMenu.setImageResource(R.drawable.ic_baseline_add_white_padding_24)
        uiBinding.buttonOpenMenu.contentDescription = getString(R.string.openAttachmentsMenu)
        uiBinding.container.visibility = View.GONE
        uiBinding.sendMessageAvailableLayout.visibility = View.VISIBLE
    }

    /**
     * The tag lookup keeps repeated opens from replacing an existing composer. The secure flags
     * are read from the view model at the moment the composer is created.
     */
    private fun showComposeFragment() {
        if (childFragmentManager.findFragmentByTag(MessageComposerFragment.TAG) == null) {
            val transaction = childFragmentManager
                .beginTransaction()

            transaction.replace(
                R.id.container,
                MessageComposerFragment.newInstanceWithArgs(
                    -1,
                    viewModel.isSecureLive.value == true,
                    viewModel.secure,
                    false
                ),
                MessageComposerFragment.TAG
            )
            transaction.commit()
        }
    }

    /**
     * A non-empty page is prepended and announced through notifyMessageListRefreshed. An empty
     * page hides the list from accessibility services instead.
     */
    private fun updateMessages(messages: List<ConversationItem>) {
        if (messages.isNotEmpty()) {
            adapter?.prependMessages(messages)
            notifyMessageListRefreshed()
        }
        binding?.messagesList?.importantForAccessibility =
            if (messages.isEmpty()) View.IMPORTANT_FOR_ACCESSIBILITY_NO
            else View.IMPORTANT_FOR_ACCESSIBILITY_YES

        hasLoadedMessages = true
    }

    /**
     * Updates the unread state first and then broadcasts the refresh event, with no payload, to
     * EventBus listeners.
     */
    private fun notifyMessageListRefreshed() {
        refreshUnreadMsgCount()
        EventBus.getInstance()
            .notifyListeners("EVENT_MESSAGE_LIST_REFRESHED_FOR_CURR_MEMBER", null)
    }

    private fun showVCardDataSelector(originalVcfContact: VcfContact) {
        // Registering again with the same request key replaces the previous listener for that key.
        // Passing this as lifecycle owner ties the listener to the fragment's lifecycle.
        childFragmentManager.setFragmentResultListener(
            "VCardDataSelectorBottomDialog_REQUEST_KEY",
            this
        ) { requestKey, result -> onVCardDataSelected(requestKey, result) }

        // The dialog is offered only the FORWARD_IN_SL2 action for the chosen contact.
        UiHelper.showChildDialog(
            this, "VCardDataSelectorBottomDialog", VcfDataSelectorDialog.newInstance(
                originalVcfContact,
                listOf(VcfDataSelectorDialog.Action.FORWARD_IN_SL2).toTypedArray()
            )
        )
    }

    /**
     * Results with any other request key are ignored. A missing vCard shows a retry toast and
     * nothing is sent.
     */
    private fun onVCardDataSelected(requestKey: String, result: Bundle) {
        if (requestKey != "VCardDataSelectorBottomDialog_REQUEST_KEY") return

        val vcf = VcfDataSelectorDialog.readVcf(result)
        val forwardInSl2 = VcfDataSelectorDialog.readForwardFlag(result)
        if (vcf == null) {
            ViewUtils.showToastRes(this, R.string.errorOccurredTryAgain, Toast.LENGTH_SHORT)
            return
        }

        // With the forward flag set, the contact is sent as display text built by toDisplayText;
        // otherwise it is sent as a vCard through sendVcfContact.
        if (forwardInSl2) {
            viewModel.sendMessage(vcf.toDisplayText(requireContext()))
        } else {
            viewModel.sendVcfContact(vcf)
        }
    }

    /**
     * Focusing or tapping the input closes the attachments menu, so the keyboard and the panel are
     * never open together.
     */
    private fun setupClickListeners() {
        binding?.buttonOpenMenu?.setOnClickListener(
            HostClickListener(this@ConversationFragment)
        )
        binding?.buttonSendMessage?.setOnClickListener { onSendClick(it) }
        binding?.messageInput?.setOnFocusChangeListener { v, hasFocus ->
            onInputFocusChanged(v, hasFocus)
        }
        binding?.messageInput?.setOnClickListener { hideAttachmentsMenu() }
        binding?.buttonSendMessage?.let { ViewUtils.applyRipple(it) }
    }

    /**
     * Only RESULT_OK with a contact present in the result data opens the vCard selector. A
     * cancelled pick is only logged, and an OK result without a contact does nothing.
     */
    private fun onProfileSelected(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val extraVcfContact =
                SelectContactToSendAsAttachmentActivity.getSharedContact(result.data)
            if (extraVcfContact != null) {
                showVCardDataSelector(extraVcfContact)
            }
        } else {
            LogHelper.debugCategorized(TAG, null, "Select Profile to share cancelled")
        }
    }

    private fun registerProfileSelectLauncher() {
        selectProfileForShareResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                onProfileSelected(
                    result
                )
            }
    }

    private fun setupRecyclerView() {
        // stackFromEnd makes the items fill from the bottom, so a short conversation sits directly
        // above the composer.
        layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false).apply {
            stackFromEnd = true
        }
        binding?.messagesList?.layoutManager = layoutManager
        // Item interactions go to NoOpAdapterListener, so taps, long presses and playback requests
        // on bubbles have no effect here.
        adapter = MessagesListAdapter(requireActivity(), NoOpAdapterListener())
        binding?.messagesList?.adapter = adapter
        adapter?.setTrackReadStatus(true)
    }

    private fun disableSwipeRefresh() {
        binding?.swipeRefreshLayout?.isEnabled = false
    }

    private fun updateForegroundState() {
        // Evaluates to false when the fragment is not attached to an activity.
        isInForeground = activity?.let(ViewUtils::isAppInForeground) ?: false
    }

    /**
     * When the dialog is already showing, only its message changes. A new dialog cannot be
     * cancelled by the user and stays until dismissProgressDialog runs.
     */
    private fun showProgressDialog(@StringRes message: Int) {
        val dialog = progressDialog
        if (dialog?.isShowing == true) {
            dialog.setMessage(getString(message))
            return
        }

        val newDialog = ProgressDialog(requireContext()).apply {
            setMessage(getString(message))
            setCancelable(false)
        }
        progressDialog = newDialog
        newDialog.show()
    }

    private fun dismissProgressDialog() {
        if (progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
        // Cleared in every case, so the next showProgressDialog call creates a new dialog.
        progressDialog = null
    }

    /**
     * Each handler reads the other flag's current value, so a change to either flag restyles the
     * input with the full state. A missing urgent value counts as false.
     */
    private fun onSecureFlagChanged(secure: Boolean?) {
        applySecureStyle(secure, viewModel.urgentLive.value ?: false)
    }

    private fun onUrgentChanged(urgent: Boolean) {
        applySecureStyle(viewModel.isSecureLive.value, urgent)
    }

    /**
     * Whitespace-only text is not sent, and the input is not cleared by this method.
     */
    private fun onSendClick(v: View) {

        val text = binding?.messageInput?.text?.toString() ?: return
        if (text.isNotBlank()) {
            viewModel.sendMessage(text)
        }
    }

    private fun onInputFocusChanged(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            hideAttachmentsMenu()
        }
    }

    /**
     * The secure and urgent observers restyle the input, while conversationLive drives
     * loadMessages.
     */
    private fun setupObservers() {

        viewModel.isSecureLive.observe(viewLifecycleOwner) { secure ->
            onSecureFlagChanged(
                secure
            )
        }


        viewModel.conversationLive.observe(viewLifecycleOwner) { item ->
            loadMessages(item)
        }


        viewModel.urgentLive.observe(viewLifecycleOwner) { urgent ->
            onUrgentChanged(
                urgent!!
            )
        }
        // Shows the typed length once the input grows beyond two lines
        textWatcher = binding?.messageInput?.addTextChangedListener {
            // Elvis binds tighter than >, so a missing input counts as zero lines. The counter
            // appears from the third displayed line on, and wrapped lines count too.
            binding?.smsLengthText?.visibility =
                if (binding?.messageInput?.lineCount ?: 0 > 2) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            // The count is the character length of the whole text, newlines included: "hi\nyo\nok"
            // displays 8.
            binding?.smsLengthText?.text =
                getString(
                    R.string.smsLength,
                    it?.toString()?.length ?: 0
                )
        }
    }

    private fun observeMessages() {

        viewModel.sendStateLiveData.observe(viewLifecycleOwner) {
            handleUiState(it)
        }
    }

    private fun handleUiState(event: ConsumableEvent<MessageResult>) {
        // A null from consume() ends the handling here, so an event that has already been taken is
        // not handled a second time when observers re-attach.
        val state = event.consume() ?: return

        when (state) {

            is MessageResult.Idle -> {
                dismissProgressDialog()
            }

            is MessageResult.OnMessageSending -> {
                // The new bubble is added straight to the adapter, and the host is asked to mark
                // its conversation as read.
                adapter?.onMessageAdded(state.message)
                getConversationHost()?.markConversationRead(state.message.conversationId)

                binding?.messagesList?.importantForAccessibility =
                    View.IMPORTANT_FOR_ACCESSIBILITY_YES
            }

            is MessageResult.Paused -> {
                // Clears the typed text and switches urgent mode off.
                binding?.messageInput?.setText("")
                viewModel.setUrgent(false)
            }

            is MessageResult.Resumed -> {
                getConversationHost()?.onCancel()
                hideAttachmentsMenu()
            }

            is MessageResult.ErrorApi -> {
                // A null or blank error text falls back to the generic retry message.
                val msg = if (state.errorText.isNullOrBlank()) {
                    getString(R.string.errorOccurredTryAgain)
                } else {
                    state.errorText
                }
                ViewUtils.showToast(this, msg)
            }

            is MessageResult.OnMemberProfileVcfGenerated -> {
                showVCardDataSelector(state.vcfProfile)
            }

            is MessageResult.ErrorSubmittedXofNFilesDueToMaxAttachmentsLimit -> {
                // selectedItems chooses the plural form and is also passed as the second format
                // argument. For 12 selected and 10 sent, the arguments are 10 then 12.
                val formattedMsg = resources.getQuantityString(
                    R.plurals.sentNFilesDueToMaxAttachmentsLimit,
                    state.selectedItems,
                    state.sentItems,
                    state.selectedItems
                )
                ViewUtils.showToast(this, formattedMsg, Toast.LENGTH_LONG)
            }

            is MessageResult.Loading -> {
                ViewUtils.showToastRes(this, R.string.fileWasNotPrepared)
            }

            is MessageResult.Cancelled -> {
                ViewUtils.showToastRes(this, R.string.noNetworkConnection)
            }

            is MessageResult.Success -> {
                ViewUtils.showToastRes(this, R.string.errorGettingData)
            }

            is MessageResult.Dismissed -> {
                showProgressDialog(R.string.companyContacts)
            }
        }
    }

    /**
     * Three states: secure true gives the blue style, false the green one and null the gray one.
     * In all three, urgent replaces the accent with the theme's colorError, and the fixed color is
     * passed as the third argument.
     */
    private fun applySecureStyle(secure: Boolean?, urgent: Boolean) {
        val inputView = binding?.messageInput ?: return
        val context = inputView.context

        when (secure) {

            true -> {
                applyInputStyle(
                    inputBackground = R.drawable.background_blue_messaging_input_stroke,
                    inputTextColor = if (urgent) {
                        ThemeUtils.resolveColorAttr(
                            context,
                            R.attr.colorError,
                            context.getColor(R.color.otr_red)
                        )
                    } else {
                        ThemeUtils.resolveColorAttr(
                            context,
                            R.attr.colorPrimary,
                            context.getColor(R.color.mainBlueColor)
                        )
                    },
                    inputHint = if (urgent) R.string.textTypeUrgent else R.string.textTypeSecure
                )
            }

            false -> {
                applyInputStyle(
                    inputBackground = R.drawable.background_green_messaging_input_stroke,
                    inputTextColor = if (urgent) {
                        ThemeUtils.resolveColorAttr(
                            context,
                            R.attr.colorError,
                            context.getColor(R.color.otr_red)
                        )
                    } else {
                        ThemeUtils.resolveColorAttr(
                            context,
                            R.attr.sendMessageStrokeGreen,
                            context.getColor(R.color.mainGreenColor)
                        )
                    },
                    inputHint = if (urgent) R.string.textTypeUrgentStandard else R.string.textTypeStandard
                )
            }

            null -> {
                applyInputStyle(
                    inputBackground = R.drawable.background_gray_messaging_input_stroke,
                    inputTextColor = if (urgent) {
                        ThemeUtils.resolveColorAttr(
                            context,
                            R.attr.colorError,
                            context.getColor(R.color.otr_red)
                        )
                    } else {
                        ThemeUtils.resolveColorAttr(
                            context,
                            android.R.attr.textColorSecondary,
                            context.getColor(R.color.mainGrayColor)
                        )
                    },
                    inputHint = if (urgent) R.string.textTypeUrgentStandard else R.string.textTypeStandard
                )
            }
        }
    }

    /**
     * The color is applied to the send button through setColorFilter. The input's own text color
     * is not changed.
     */
    private fun applyInputStyle(
        @DrawableRes inputBackground: Int,
        @ColorInt inputTextColor: Int,
        @StringRes inputHint: Int
    ) {
        binding?.let {
            it.fieldEnterMessage.background =
                requireContext().getDrawable(inputBackground)
            it.buttonSendMessage.setColorFilter(inputTextColor)
            it.messageInput.setHint(inputHint)
        }
    }

    /**
     * Returns before any work when no conversation id is set. The unread count is read on the IO
     * dispatcher, and a count of 0 ends the coroutine.
     */
    private fun refreshUnreadMsgCount() {
        val senderId = viewModel.senderId

        val conversationId = viewModel.conversationId ?: return

        lifecycleScope.launch {

            val unreadCount = withContext(Dispatchers.IO) {

                ConversationService
                    .getInstance()
                    .getUnreadCountFor(
                        senderId,
                        conversationId
                    )
            }

            if (unreadCount == 0) return@launch
            val adapter = adapter ?: return@launch

            // 0 means the adapter has no last message. In that case the id is looked up in the
            // repository, and a null or 0 result from the lookup stops the coroutine.
            var messageId = adapter.getLastMessageId()

            if (messageId == 0L) {

                messageId = withContext(Dispatchers.IO) {

                    MessageRepository2
                        .getInstance()
                        .findMessageId(
                            senderId,
                            conversationId
                        )
                } ?: return@launch
            }

            if (messageId == 0L) return@launch

            // The stored unread count is reset to 0 before the notifications for this conversation
            // are cleared.
            withContext(Dispatchers.IO) {
                ConversationService.getInstance()
                    .setUnreadMsgs(
                        conversationId,
                        0
                    )
            }

            markConversationAsRead(
                conversationId
            )

            // A conversation that cannot be found gives null here, which is treated the same as a
            // non-broadcast conversation.
            val isBroadcast = withContext(Dispatchers.IO) {

                ConversationService
                    .getInstance()
                    .getConversation(
                        conversationId,
                        senderId
                    )?.isBroadcasting
            }

            // Broadcast conversations only log a message. All others pass messageId to
            // viewModel.deleteMessage.
            if (isBroadcast == true) {

                LogHelper.debugCategorized(
                    TAG,
                    null,
                    "Conversation: Do not send UpdateMessageStatus API for broadcast conv id=$conversationId"
                )

            } else {

                viewModel.deleteMessage(messageId)
            }
        }
    }

    /**
     * The coroutine runs in the fragment's lifecycleScope, so it can outlive the view, which is
     * why views and the adapter are only reached through safe calls.
     */
    private fun loadMessages(conversation: Conversation?) {

        lifecycleScope.launch {

            // The list is cleared before anything else, so a null conversation leaves an empty
            // list that accessibility services skip.
            adapter?.clearMessages()

            if (conversation == null) {
                binding?.messagesList?.importantForAccessibility =
                    View.IMPORTANT_FOR_ACCESSIBILITY_NO
                return@launch
            }

            adapter?.apply {
                setSettings(conversation.channel)
                setSecureMode(conversation.isSecure == true)
                setConversationId(conversation.conversationId)
                // Sender names are shown for every conversation type except OneToOne.
                setShowSenderName(
                    conversation.conversationType != ConversationType.OneToOne
                )
            }

            // The unread count is fetched first because it enlarges the page size below.
            val unreadMsgsCount = withContext(Dispatchers.IO) {
                ConversationService.getInstance().getUnreadCountFor(
                    viewModel.senderId,
                    conversation.conversationId
                )
            }

            val messages = withContext(Dispatchers.IO) {
                // The page size is maxFiles plus the unread count, so the unread messages fit with
                // room for context: 20 + 5 fetches 25. The adapter's first bubble id, read after
                // the clear, is passed as the page key.
                MessageRepository2.getInstance().listMessagesPagedByKey(
                    conversation.conversationId,
                    adapter?.getFirstBubbleId(),
                    viewModel.maxFiles + unreadMsgsCount,
                    conversation.isSecure == true
                )
            }

            updateMessages(messages)

            // Scrolling only happens when messages are unread and the adapter finds a valid index
            // for them.
            if (unreadMsgsCount <= 0) return@launch

            val position = adapter?.findUnreadIndex(unreadMsgsCount) ?: -1
            if (position < 0) return@launch

            // The offset is half the list height, so the first unread bubble is placed near the
            // middle. For a 1600 px list it sits 800 px from the top; if binding is gone the
            // offset is 0.
            layoutManager?.scrollToPositionWithOffset(
                position,
                binding?.messagesList?.height?.div(2) ?: 0
            )
        }
    }

    /**
     * Both the cancel call and the remove call are made for the same conversation id.
     */
    private fun markConversationAsRead(conversationId: Long) {
        ConversationNotifier.getInstance().cancelNotificationAsync(conversationId)
        ConversationNotifier.getInstance().removeNotificationAsync(conversationId)
    }

    /**
     * Implements every callback as empty, so the list in this fragment is display-only.
     */
    private class NoOpAdapterListener :
        MessagesListAdapter.MessageActionListener {

        override fun onMessageLongPress(messageBeanListItem: ConversationItem) {}

        override fun onAttachmentAction(
            fileToLoad: AttachedFile?,
            selectedStorageOption: SourceType?
        ) {
        }

        @RequiresApi(29)
        override fun onRequestAction(scopedStorageFile: MediaFileRef?, mimeType: String?) {}

        override fun onPlayVideo(pickedItem: ConversationItem?) {}

        override fun onOpenLink(pathToFile: String?, mimeType: String?) {}

        override fun onImageClick(pickedItem: ConversationItem, sharedElement: View) {}

        override fun onContactAction(entityId: Long, isSecure: Boolean) {}

        override fun onScrollTop() {}

        override fun onSeekAudio(attachedFile: AttachedFile?, position: Int) {}

        override fun onDownloadAttachment(messageBeanListItem: ConversationItem?) {}

        override fun onPlayAudio(playAudioWidget: PlayAudioWidget?, attachedFile: AttachedFile?) {}

        override fun onAudioPlayPause(
            playAudioWidget: PlayAudioWidget?,
            attachedFile: AttachedFile?
        ) {
        }

        override fun onAvatarLongClick(messageBeanListItem: ConversationItem?) {}

        override fun onUnreadScroll(lastPos: Int) {}
    }


    companion object {


        /**
         * Bundle key read by readAllowAttachments.
         */
        private const val ARG_ALLOW_ATTACHMENTS = "ALLOW_ATTACHMENTS_PARAM"
        private const val TAG = "ConversationFragment"


        /**
         * Always allows attachments. Without these arguments, readAllowAttachments would return
         * true only because the bundle is null.
         */
        fun newInstance(): ConversationFragment {
            val fragment = ConversationFragment()
            val args = Bundle()
            args.putBoolean(ARG_ALLOW_ATTACHMENTS, true)
            fragment.arguments = args
            return fragment
        }
    }
}
