/*
 * Shows the profile screen of a conference call. On create it loads the call by the id in the
 * launching intent and finishes if that fails; otherwise it renders conversation details, a
 * participant list and progress indicators from the view model's LiveData. Taps on participants,
 * choices from the participant dialog, the add button and the warning dialog's answer are passed
 * to the view model. The view model answers with one-shot UI events, and a single dispatcher turns
 * them into screens, toasts or progress dialogs. Callers must store the call id with putSipCallId
 * before starting the activity.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.call.conference_call_profile

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.addressee.Addressee
import dagger.hilt.android.AndroidEntryPoint
import appcontext.getAppContext
import avatar.AvatarLoader2
import app.conversation.ConversationChannel
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_conversation.NewConversationActivity
import com.dravenex.sl2_valritor.R
import app.conference.ConferenceCallProfileParticipantsAdapter
import app.conference.ConferenceProfileBaseActivity
import app.ui.binding.ConferenceCallProfileBinding
import dialogs.ConferenceParticipantDialog
import app.conference.dialog.InviteConferenceParticipantWarningDialogFragment
import app.conference.dialog.InvitingConferenceParticipantProgressDialogFragment
import app.notify.SyncResult
import app.contacts.ImageSize
import app.log.LogHelper
import app.dashboard.MemberSwitchUseCase
import app.model3.Contact2
import app.model3.Conversation
import app.navigation.IntentFactory
import app.codec.ConferenceParticipant
import theme.resolveColor
import app.image.ConsumableEvent
import app.image.TimeFormatter
import privacy.showIfNotShowing
import privacy.applyInsets
import privacy.showToast
import views.showToastText

@AndroidEntryPoint
class ConferenceCallProfileActivity: ConferenceProfileBaseActivity() {

    /**
     * Category label passed to every debug log written by this activity.
     */
    val tag: String = "ConferenceCallProfileActivity"
    private lateinit var viewModel: ConferenceCallProfileViewModel
    private lateinit var viewBinding: ConferenceCallProfileBinding
    /**
     * The one progress dialog that showProgress reuses. It is null while none is shown, and
     * dismissProgressDialog clears it, including on destroy, so it does not outlive the activity.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Time of the last accepted disconnect request. Starting at 0 lets the first request through,
     * because any current clock value minus 0 is far above the 2000 ms window.
     */
    private var lastParticipantActionTime = 0L
    /**
     * Time of the last accepted add or invite request. startConversation checks it for the picker
     * result, inviteParticipant and the dialog's INVITE choice, so one throttle covers all three
     * paths.
     */
    private var lastSelectionTime = 0L
    /**
     * Created in setupParticipantsList. Observers and bindCreatorInfo use it, so it must exist
     * before they run.
     */
    private lateinit var participantsAdapter: ConferenceCallProfileParticipantsAdapter

    /**
     * Shared entry for adding a contact or group to the SIP call. For example, a call at 10000 ms
     * passes and stores 10000, one at 11500 is dropped because 1500 < 2000, and one at 12000
     * passes. isConversationParticipant is null from the picker and true from participant actions.
     */
    fun startConversation(id: Long, secure: Boolean, isConversationParticipant: Boolean?) {
        // Ignores repeated requests within two seconds
        val now = System.currentTimeMillis()
        if (now - lastSelectionTime < 2000L) return
        lastSelectionTime = now
        
        viewModel.addContactToSipCallAsync(id, secure, isConversationParticipant)
    }

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the activity reaches STARTED. The returned selection is used only when both the id
     * and the secure flag parse as non-null.
     */
    val addParticipantLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
        if (activityResult.resultCode == Activity.RESULT_OK) {
            val (contactOrGroupId, secure) = NewConversationActivity.parseResult(activityResult.data)
            LogHelper.debugCategorized(tag, null, "Participant Selected ID=$contactOrGroupId, secure=$secure")
            if (contactOrGroupId != null && secure != null) {
                startConversation(contactOrGroupId, secure, null)
            }
        } else {
            LogHelper.debugCategorized(tag, null, "Add Participant cancelled")
        }
    }

    /**
     * Order matters here. The binding is inflated before any view is touched, and the call is
     * loaded before views bind to view-model state.
     */
    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        viewBinding = ConferenceCallProfileBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        viewModel = ViewModelProvider(this)[ConferenceCallProfileViewModel::class.java]

        // The call is loaded on a fresh start, or when restored state arrives with a view model
        // that has not loaded yet. A retained, initialized view model keeps its loaded call.
        if (savedInstanceState == null || !viewModel.isInitialized) {
            val sipCallId = intent.getSipCallId()
            // Returning right after finish skips all setup, so no observers or listeners are
            // attached for a call that failed to load.
            if (!viewModel.loadSipCall(sipCallId)) {
                finish()
                return
            }
        }

        setupImmersiveWindow()
        viewBinding.header.toolbarButtonsContainer.applyInsets(paddingTop = true)
        applyEdgeToEdgeTo(viewBinding.nestedScrollView, false)

        // Must precede observeViewModel, because the bind handlers dereference the lateinit
        // participantsAdapter.
        setupParticipantsList()
        applyBackgroundTo(viewModel.currentMemberId, viewBinding.header.profileBackground)
        observeViewModel()
        setupClickListeners()
        // Registered on every create, so results from dialogs that are recreated with the activity
        // still reach these handlers.
        registerFragmentResultListeners()
    }

    override fun onMAMDestroy() {
        // Dismisses any open progress dialog before the activity is torn down.
        dismissProgressDialog()
        super.onMAMDestroy()
    }

    /**
     * Every observer is tied to this activity's lifecycle, so updates stop when it is destroyed.
     */
    fun observeViewModel() {
        viewModel.combinedParticipantsLiveData.observe(this) { bindParticipants(it) }
        viewModel.conversationLiveData.observe(this) { bindConversationInfo(it) }
        viewModel.conversationContactLiveData.observe(this) { bindCreatorInfo(it) }
        viewModel.loadingStateLiveData.observe(this) { bindParticipantsLoading(it) }
        viewModel.unreadCountLiveData.observe(this) { bindBadgeCount(it) }
        viewModel.syncingStateLiveData.observe(this) { bindSyncProgress(it) }
        viewModel.uiEventsLiveData.observe(this) { handleUiEvent(it) }
    }

    private fun bindParticipants(participants: List<ConferenceParticipant>?) {
        participants?.let { participantsAdapter.submitParticipants(it) }
    }

    private fun bindParticipantsLoading(loading: Boolean?) {
        // Both null and false hide the spinner; only true shows it.
        viewBinding.participantsLoadingProgressBar.isVisible = loading == true
    }

    private fun bindBadgeCount(count: Int?) {
        // A null count is treated as 0. Only visibility is set here, and the badge appears for
        // counts of 1 or more.
        viewBinding.badgeText.isVisible = (count ?: 0) > 0
    }

    private fun bindSyncProgress(syncing: Boolean?) {
        // Both null and false hide the indicator; only true shows it.
        viewBinding.participantsSyncProgress.isVisible = syncing == true
    }

    /**
     * Each event is consumed once, and a null result falls through to the no-op branch. Branches
     * either navigate, drive the progress dialogs or show a fixed string resource.
     */
    private fun handleUiEvent(event: ConsumableEvent<ConferenceCallAction>) {
        when (val uiEvent = event.consume()) {
            is ConferenceCallAction.ConferenceCancelled -> finish()
            is ConferenceCallAction.ConferenceReset -> handleConnectionResult(this, SyncResult.NO_INTERNET_CONNECTION)
            is ConferenceCallAction.AddParticipantToConference -> openAddParticipantScreen(
                viewModel.isConferenceActive,
                uiEvent.isConversationAdmin,
                uiEvent.groupConversationId
            )
            is ConferenceCallAction.ConferenceJoinedInviteResult -> {
                // Passes the answer outcome and the joiner's identity. onInviteResult uses them to
                // find the matching inviting dialog.
                onInviteResult(uiEvent.answeredAndJoined, uiEvent.name, uiEvent.joinerSecure, uiEvent.joinerExtension)
            }
            is ConferenceCallAction.ConferenceStarted -> {
                // Any inviting dialog still added is switched to its failure state and then
                // dismissed.
                dismissInvitingProgress()
            }
            is ConferenceCallAction.ConferenceSaved -> dismissProgressDialog()
            is ConferenceCallAction.ErrorApi -> {
                val errorText = uiEvent.errorText
                if (errorText.isNullOrBlank()) showToastText(getString(R.string.errorOccurredTryAgain))
                else showToastText(errorText)
            }
            is ConferenceCallAction.OpenConversationScreen -> {
                // Opens the conversation with member id 0, unlike the message button, which
                // computes a member id.
                val intent = IntentFactory.newFullConversationIntent(
                    this,
                    uiEvent.convId,
                    true,
                    false,
                    0L
                )
                startActivity(intent)
            }
            is ConferenceCallAction.ConferenceCleared -> {
                showProgress(R.string.conversationsCreateProgressDialogMessage)
            }
            is ConferenceCallAction.ConferenceRejected -> {
                showProgress(R.string.addParticipantsProgress)
            }
            is ConferenceCallAction.ShowConferenceJoinInviteProgress -> {
                // The tag lookup in showIfNotShowing prevents stacking a second inviting dialog.
                showInvitingProgress(uiEvent.addressee)
            }
            is ConferenceCallAction.ConferenceAccepted -> {
                // This is the only progress dialog the user can cancel, by back press or an
                // outside touch.
                showProgress(R.string.disconnectingParticipantPleaseWait, cancellable = true)
            }
            is ConferenceCallAction.ConferenceEnded -> {
                showToast(R.string.conferenceIsNotActiveYet)
            }
            is ConferenceCallAction.ConferenceClosed -> {
                showToast(R.string.invitingOfAnotherParticipantIsInProgress)
            }
            is ConferenceCallAction.ConferenceRetried -> {
                showToast(R.string.disconnectingOfParticipantIsInProgress)
            }
            is ConferenceCallAction.ConferenceDialogDismissed -> {
                showToast(R.string.anotherConferenceCommandIsInProgress)
            }
            is ConferenceCallAction.ParticipantsLoaded -> {
                showToast(R.string.cantDisconnectConferenceCreator)
            }
            is ConferenceCallAction.ConferenceLoading -> {
                showToast(R.string.disconnectConferenceParticipantError)
            }
            is ConferenceCallAction.DisconnectingParticipantProcessed -> {
                showToast(if (uiEvent.success) R.string.disconnectConferenceParticipantProcessedSuccess else R.string.disconnectConferenceParticipantProcessedFailure)
            }
            is ConferenceCallAction.ShowMaxParticipantsLimitWarning -> {
                // The limit both picks the plural form and fills the format argument. For example,
                // 10 selects the form for 10 and inserts "10".
                showToastText(
                    resources.getQuantityString(R.plurals.standardParticipantsCountExceedsMaxValue, uiEvent.maxParticipantsLimit, uiEvent.maxParticipantsLimit)
                )
            }
            is ConferenceCallAction.ShowAddConversationParticipantWarning -> {
                val dialog = InviteConferenceParticipantWarningDialogFragment.newInstance(uiEvent.displayName)
                // The tag keeps a second warning dialog from opening over one that is already
                // showing.
                showIfNotShowing("InviteConferenceParticipantWarningDialogFragment", dialog)
            }
            is ConferenceCallAction.ConferencePending -> {
                showToast(R.string.pleaseWaitUntilMembersAreSyncing)
            }
            is ConferenceCallAction.ConferenceMuted -> {
                showToast(R.string.youAreNotConversationOwnerOrAdminToAddParticipants)
            }
            is ConferenceCallAction.ConferenceLeft -> {
                showToast(R.string.cantRetrieveConversationFromDb)
                // Shows the toast first, then closes the screen.
                finish()
            }
            is ConferenceCallAction.SelfSelected -> Unit
            is ConferenceCallAction.NoContactsToInvite -> showToast(R.string.thereAreNoContacts)
            null -> {
                // no-op
            }
        }
    }

    /**
     * A null conversation changes nothing, so the previously bound values stay on screen.
     */
    private fun bindConversationInfo(conversation: Conversation?) {
        conversation?.let { conv ->
            val called = TimeFormatter.formatTime(
                this@ConferenceCallProfileActivity, 
                conv.creationTime, 
                5
            )
            val dateString = TimeFormatter.formatTime(
            this@ConferenceCallProfileActivity,
                conv.creationTime,
                4
            )
            // The avatar is loaded by conversation id at profile size.
            AvatarLoader2.getInstance().loadFromUri(viewBinding.header.avatar, conv.conversationId, true, ImageSize.USER_PROFILE)
            viewBinding.header.name.text = conv.username ?: ""
            viewBinding.createdTimeText.text = getString(R.string.lorriDexCreatedDateTime, called, dateString)

            viewBinding.confTypeText.visibility = View.VISIBLE

            // Combines the conference-call label with the conversation id through a bracketed
            // format string.
            viewBinding.confTypeText.text = getString(R.string.textAndBracketsWithText, getString(R.string.conferenceCall), conv.conversationId.toString())

            // Secure conversations get blue styling. All others get green styling with a
            // channel-specific icon and label.
            if (conv.isSecure) {
                viewBinding.header.profileBackground.background = getDrawable(R.drawable.ct_blue_round0)
                viewBinding.secureStatusIcon.setImageDrawable(getDrawable(R.drawable.lock_icon_blue))

                viewBinding.secureStatusIcon.setColorFilter(
                    resolveColor(
                        this@ConferenceCallProfileActivity,
                        android.R.attr.colorPrimary,
                        getColor(R.color.mainBlueColor)
                    )
                )
                viewBinding.secureStatusHeader.setText(R.string.profSecureTitle)
                viewBinding.secureStatusHeader.setTextColor(
                    resolveColor(
                        this@ConferenceCallProfileActivity,
                        android.R.attr.colorPrimary,
                        getColor(R.color.mainBlueColor)
                    )
                )
                viewBinding.secureStatusText.setText(R.string.profileStatusSecureGroupDispatch)
            } else {
                viewBinding.header.profileBackground.background = getDrawable(R.drawable.ct_green_round0)

                // Defaults that stay in place until the channel match below overwrites them.
                var text = ""
                var color: Int? = null
                var icon = R.drawable.ic_whatsapp_icon_color
                
                when (conv.channel) {
                    ConversationChannel.SL2, ConversationChannel.SMS -> {
                        text = getString(R.string.sms_mms)
                        icon = R.drawable.outline_sms_24
                        color = resolveColor(
                            this@ConferenceCallProfileActivity,
                            R.attr.colorOnBackground,
                            getColor(R.color.mainGrayColor)
                        )
                    }
                    ConversationChannel.Whatsapp -> {
                        text = getString(R.string.whatsapp)
                        icon = R.drawable.ic_whatsapp_icon_color
                        color = null
                    }
                }


                // A null color clears the filter so the full-color WhatsApp icon keeps its own
                // colors. Clearing it also removes a tint left by an earlier bind.
                if (color == null) {
                    viewBinding.secureStatusIcon.clearColorFilter()
                } else {
                    viewBinding.secureStatusIcon.setColorFilter(color)
                }

                viewBinding.secureStatusIcon.setImageDrawable(getDrawable(icon))
                viewBinding.secureStatusHeader.text = text
                viewBinding.secureStatusHeader.setTextColor(
                    resolveColor(
                        this@ConferenceCallProfileActivity,
                        (R.attr.greenColorOnBackground),
                        getColor(R.color.mainGreenColor)
                    )
                )
                viewBinding.secureStatusText.setText(R.string.profileStatusStandard)
            }
        }
    }

    /**
     * Reads the conversation from the other LiveData's current value. If that value has not
     * arrived yet, isOwner is false, which hides the add button and disables invites until creator
     * data is delivered again.
     */
    private fun bindCreatorInfo(creator: Contact2?) {
        val conversation = viewModel.conversationLiveData.value
        val isOwner = conversation != null && conversation.ownerId == viewModel.currentMemberId
        viewBinding.createdByText.text = if (isOwner) {
            getString(R.string.lorriDexCreatedByYou)
        } else {
            creator?.let {
                val creatorName = it.displayName ?: ""
                // The second format argument is passed as an empty string.
                getString(R.string.lorriDexCreatedBy, creatorName, "")
            } ?: ""
        }

        // Only the owner sees the add-participants control and can invite from list rows.
        viewBinding.addParticipantsContainer.isVisible = isOwner
        participantsAdapter.inviteEnabled = isOwner
    }

    fun setupParticipantsList() {
        // The adapter receives the current member id, and the colors are resolved once here.
        val currentId = viewModel.currentMemberId
        val blue = resolveColor(
            this@ConferenceCallProfileActivity,
            android.R.attr.colorPrimary,
            getColor(R.color.mainBlueColor)
        )
        val onSurfaceColor = resolveColor(
            this@ConferenceCallProfileActivity,
            R.attr.colorOnBackground,
            getColor(R.color.mainGrayColor)
        )

        // A long click and a menu click both open the same action dialog. A plain click opens the
        // participant's profile.
        participantsAdapter = ConferenceCallProfileParticipantsAdapter(
            currentMemberId = currentId,
            mainBlueColor = blue,
            mainGrayColor = onSurfaceColor,
            onItemClickedListener = { participant ->
                openParticipantChat(participant)
            },
            onItemLongClickedListener = { participant ->
                onParticipantActionClick(participant)
            },
            onItemMenuClickedListener = { participant ->
                onParticipantActionClick(participant)
            },
            onInviteClickedListener = { participant ->
                inviteParticipant(participant)
            }
        )

        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        viewBinding.participantsList.layoutManager = layoutManager
        viewBinding.participantsList.adapter = participantsAdapter
        // Nested scrolling is off because the list sits inside the outer nested scroll view, which
        // handles scrolling.
        viewBinding.participantsList.isNestedScrollingEnabled = false
    }

    /**
     * Uses its own timestamp, separate from invites, so an invite does not block a disconnect
     * right after it.
     */
    private fun disconnectParticipant(participant: ConferenceParticipant) {
        // Ignores repeated requests within two seconds
        val now = System.currentTimeMillis()
        if (now - lastParticipantActionTime < 2000L) {
            return
        }
        lastParticipantActionTime = now
        viewModel.disconnectParticipant(participant)
    }

    /**
     * The conference must be active first; then only admins get the picker, and every other case
     * ends in a toast.
     */
    private fun openAddParticipantScreen(isConferenceStarted: Boolean, isConversationAdmin: Boolean, conversationId: Long) {
        if (isConferenceStarted) {
            if (isConversationAdmin) {
                // Switches to the conference's member before launching the picker. The result
                // comes back through addParticipantLauncher.
                MemberSwitchUseCase().switchMember(viewModel.currentMemberId)
                val intent = IntentFactory.newConversationForIdIntent(this, conversationId)
                addParticipantLauncher.launch(intent)
            } else {
                showToast(R.string.youAreNotConversationOwnerOrAdminToAddParticipants)
            }
        } else {
            showToast(R.string.conferenceIsNotActiveYet)
        }
    }

    fun setupClickListeners() {
        viewBinding.header.backButton.setOnClickListener { finish() }

        // The view model decides what follows and replies through UI events, such as
        // AddParticipantToConference or a warning.
        viewBinding.addParticipantsContainer.setOnClickListener { viewModel.inviteContactToConference() }

        // Opens the conference's group conversation as the member chosen below.
        viewBinding.messageConferenceBtn.setOnClickListener {
            val appContextId = viewModel.appContext.getAppContext()
            // Member id 0 is used when the conference member is the app context's own member
            val memberId = if (appContextId == viewModel.currentMemberId) {
                0L
            } else {
                viewModel.currentMemberId
            }

            LogHelper.debugCategorized(tag, null, "Switch curr member ID to $memberId to open Conversation Screen for Conference")
            startActivity(
                IntentFactory.newFullConversationIntent(
                    this,
                    viewModel.conversationId,
                    true,
                    false,
                    memberId
                )
            )
        }
    }

    /**
     * Does nothing when the participant lacks a contact id or a secure flag. Otherwise it switches
     * member and opens that contact's profile.
     */
    fun openParticipantChat(participant: ConferenceParticipant) {
        val contactId = participant.contactId ?: return
        val secure = participant.isSecure ?: return

        MemberSwitchUseCase().switchMember(viewModel.currentMemberId)
        val intent = IntentFactory.newProfileIntent(this, viewModel.currentMemberId, contactId, secure)
        startActivity(intent)
    }

    /**
     * Needs both the contact id and the secure flag. The request then goes through the shared
     * two-second throttle in startConversation.
     */
    fun inviteParticipant(participant: ConferenceParticipant) {
        val contactId = participant.contactId ?: return
        val secure = participant.isSecure ?: return

        startConversation(contactId, secure, true)
    }

    /**
     * Builds the action dialog for a row. Tapping your own secure entry does nothing.
     */
    fun onParticipantActionClick(participant: ConferenceParticipant) {
        val isSecure = participant.isSecure ?: return
        val contactId = participant.contactId ?: return

        if (isSecure && contactId == viewModel.currentMemberId) {
            return
        }

        // With no conversation loaded, creatorId is null and isOwner is false, so only MESSAGE is
        // offered.
        val creatorId = viewModel.conversationLiveData.value?.ownerId
        val isOwner = creatorId == viewModel.currentMemberId

        // For the owner, an empty extension gives INVITE + MESSAGE, and a set extension on a
        // non-admin gives DISCONNECT + MESSAGE. A null admin flag counts as not admin, and MESSAGE
        // is always appended last.
        val actions = when {
            isOwner && participant.extension.isEmpty() -> {
                arrayOf(ConferenceParticipantDialog.ParticipantAction.INVITE)
            }

            isOwner && participant.extension.isNotEmpty() && participant.admin != true -> {
                arrayOf(ConferenceParticipantDialog.ParticipantAction.DISCONNECT)
            }

            else -> emptyArray<ConferenceParticipantDialog.ParticipantAction>()
        } + ConferenceParticipantDialog.ParticipantAction.MESSAGE

        // The dialog's choice returns through the CONFERENCE_PROFILE_PARTICIPANT_REQUEST_KEY
        // listener to onConversationResult.
        showIfNotShowing("ConferenceProfileParticipantDialogFragment", ConferenceParticipantDialog.newInstance(participant, actions))
    }

    /**
     * Prefers the inviting dialog when it is added and matches this joiner's secure flag and
     * extension. Otherwise it shows a long toast, but only while the activity is resumed; in any
     * other state the result is dropped.
     */
    fun onInviteResult(success: Boolean, name: String?, joinerSecure: Boolean, joinerExtension: String) {
        val presentedFragment = (supportFragmentManager.findFragmentByTag("InvitingConferenceParticipantProgressDialogFragment")
                as? InvitingConferenceParticipantProgressDialogFragment)?.takeIf { it.isAdded && it.matchesExtension(joinerSecure, joinerExtension) }
        when {
            presentedFragment != null -> {
                if (success) presentedFragment.showSuccessAndDismiss()
                else presentedFragment.showNotAnsweredAndDismiss()
            }

            lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) -> {
                // The name is used when it is not blank. For example, success with "Ann" gives the
                // named success text, and failure with a blank name gives the generic not-answered
                // text.
                val message = when {
                    success && !name.isNullOrBlank() -> getString(R.string.conferenceInvitedSuccessfullyParam, name)
                    success -> getString(R.string.conferenceInvitedParticipantSuccessfullyParam)
                    !name.isNullOrBlank() -> getString(R.string.conferenceInviteNotAnsweredByCalleeName, name)
                    else -> getString(R.string.conferenceInviteNotAnswered)
                }
                message?.let {
                    showToastText(it, Toast.LENGTH_LONG)
                }
            }
        }
    }

    /**
     * Only acts on a dialog that is currently added, so a missing or detached dialog is ignored.
     */
    fun dismissInvitingProgress() {
        (supportFragmentManager.findFragmentByTag("InvitingConferenceParticipantProgressDialogFragment")
                as? InvitingConferenceParticipantProgressDialogFragment)?.takeIf { it.isAdded }?.showFailureAndDismiss()
    }

    fun showInvitingProgress(addressee: Addressee) {
        showIfNotShowing(
            "InvitingConferenceParticipantProgressDialogFragment",
            InvitingConferenceParticipantProgressDialogFragment.newInstance(addressee, false, false)
        )
    }

    /**
     * Skipped while finishing. An open dialog is reused and gets the new message and cancel
     * behavior; otherwise a new dialog is created and stored.
     */
    fun showProgress(@StringRes message: Int, cancellable: Boolean = false) {
        if (isFinishing) {
            return
        }
        if (progressDialog?.isShowing == true) {
            progressDialog?.setMessage(getString(message))
            progressDialog?.setCancelable(cancellable)
            progressDialog?.setCanceledOnTouchOutside(cancellable)
        } else {
            val dialog = ProgressDialog(this).apply {
                setMessage(getString(message))
                setCancelable(cancellable)
                setCanceledOnTouchOutside(cancellable)
            }
            progressDialog = dialog
            dialog.show()
        }
    }

    /**
     * Always clears the reference, so the next showProgress builds a fresh dialog.
     */
    private fun dismissProgressDialog() {
        if (progressDialog?.isShowing == true) progressDialog?.dismiss()
        progressDialog = null
    }

    /**
     * Both keys must match the ones the dialogs set their results under. Passing this activity as
     * owner ties delivery to its lifecycle.
     */
    fun registerFragmentResultListeners() {
        supportFragmentManager.setFragmentResultListener(
            "CONFERENCE_PROFILE_PARTICIPANT_REQUEST_KEY",
            this
        ) { _, resultBundle ->
            onConversationResult(resultBundle)
        }
        supportFragmentManager.setFragmentResultListener(
            "InviteConferenceParticipantWarningDialogFragment_RESULT_REQUEST_KEY",
            this
        ) { requestKey, result ->
            onInviteWarningResult(requestKey, result)
        }
    }

    /**
     * Ignores results missing an action, a participant, or the participant's secure flag or
     * contact id.
     */
    private fun onConversationResult(resultBundle: Bundle) {
        val (action, participant) = ConferenceParticipantDialog.readResult(resultBundle)
        if (action == null || participant == null) return
        val isSecure = participant.isSecure ?: return
        val contactId = participant.contactId ?: return

        when (action) {
            ConferenceParticipantDialog.ParticipantAction.MESSAGE -> {
                viewModel.openChatWithParticipant(participant)
            }
            ConferenceParticipantDialog.ParticipantAction.INVITE -> {
                // Goes through the same throttle as picker and row invites.
                startConversation(contactId, isSecure, true)
            }
            ConferenceParticipantDialog.ParticipantAction.DISCONNECT -> {
                disconnectParticipant(participant)
            }
        }
    }

    /**
     * A missing approval counts as a decline. Accepting applies the view model's pending invite,
     * and declining clears it.
     */
    private fun onInviteWarningResult(requestKey: String, result: Bundle) {
        when (requestKey) {
            "InviteConferenceParticipantWarningDialogFragment_RESULT_REQUEST_KEY" -> {
                val accepted = InviteConferenceParticipantWarningDialogFragment.getApprovedResult(result) == true
                if (accepted) viewModel.applyPendingInvite()
                else viewModel.pendingInvite = null
            }
        }
    }

    /**
     * Returns -1 when the extra is absent. loadSipCall then decides, and the activity finishes if
     * it returns false.
     */
    fun Intent.getSipCallId(): Long = getLongExtra(PARAM_SIP_CALL_ID, -1L)

    companion object {
        private const val PARAM_SIP_CALL_ID = "SIP_CALL_ID"

        /**
         * Puts the SIP call id that this activity reads on start into the intent.
         */
        @JvmStatic
        fun putSipCallId(intent: Intent, sipCallId: Long) {
            // Stored under the same key that getSipCallId reads in onMAMCreate.
            intent.putExtra(PARAM_SIP_CALL_ID, sipCallId)
        }
    }
}
