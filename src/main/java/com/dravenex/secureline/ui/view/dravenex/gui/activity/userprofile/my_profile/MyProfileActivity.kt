/*
 * Shows the signed-in member's own profile screen and lets them edit and share it. onMAMCreate
 * inflates the binding, gets MyProfileViewModel and selects the member from the launching intent.
 * It then hides the contact-only sections and subscribes to the ViewModel's LiveData. Data flows
 * one way: the ViewModel publishes the member record, metadata, button states and busy flags, and
 * the observers bind them into views. User actions from popups, bottom dialogs, the confirm dialog
 * and fragment results call back into the ViewModel. The two popup windows and the progress dialog
 * are kept in nullable fields, so at most one of each is open and pausing closes both popups.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.my_profile

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.build.FeatureFlags
import app.build.PrefsStore
import app.contact.ContactUseCase
import app.contact.filter.AddMetadataValueBottomDialog
import app.contact3.MbnInfo
import app.contact3.MbnType
import app.contact3.MbnType2
import app.contact3.MemberRecord
import app.contact3.PresenceStatus
import app.contacts.ImageSize
import app.contacts6.ContactListItem
import app.image.ConsumableEvent
import app.image.CountryUtils
import app.image.StringUtils
import app.image.TimeFormatter
import app.image.UiHelper
import app.injection.VCardDataSelectorBottomDialog
import app.log.LogHelper
import app.model3.MetadataType
import app.navigation.IntentFactory
import app.presence.PresenceStatus as PresenceMode
import app.profile2.HiltProfileActivity
import app.ui.binding.MemberProfileBinding
import app.ui.binding.MyProfilePopupMenuBinding
import app.ui.binding.MyProfileStatusPopupBinding
import avatar.AvatarLoader2
import avatars.AvatarOption
import com.dravenex.sl2_valritor.R
import com.google.android.material.snackbar.Snackbar
import com.microsoft.intune.mam.client.widget.MAMPopupWindow
import dialogs.AvatarBottomDialog
import dialogs.ConfirmDialog2
import dagger.hilt.android.AndroidEntryPoint
import app.phone.ViewUtils
import java.util.Locale

/**
 * This activity displays the user profile
 *
 */
@AndroidEntryPoint
class MyProfileActivity : HiltProfileActivity(),
    dialogs.AvatarBottomDialog.Listener,
    dialogs.ConfirmDialog2.Listener {

    /**
     * The options menu popup. It is non-null only while showOptionsPopup's window is open, and is
     * cleared by its dismiss listener or by dismissOptionsPopup.
     */
    var optionsPopup: PopupWindow? = null

    /**
     * The presence popup. It follows the same lifecycle as optionsPopup, but is opened by
     * showPresencePopup and cleared by dismissPresencePopupIfNeeded.
     */
    var presencePopup: PopupWindow? = null

    /**
     * One dialog shared by the remove-property, add-property and avatar-update messages. While it
     * is showing, showProgressDialog only swaps its message, so whichever observer dismisses first
     * closes it for all of them.
     */
    var progressDialog: ProgressDialog? = null

    /**
     * Passed to ConfirmDialog2 in onRemoveMetadata and checked in onConfirmDialogResult, so only
     * removal confirmations reach deleteMetadata.
     */
    val requestCodeRemoveMetadata = 1001

    /**
     * Assigned in onMAMCreate right after setContentView. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: MyProfileViewModel

    /**
     * Inflated first in onMAMCreate, so every later helper can use it.
     */
    lateinit var viewBinding: MemberProfileBinding

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        // Assigned before calling super, so the value is already set while the base class runs its
        // own creation step.
        backgroundEnabled = false
        super.onMAMCreate(savedInstanceState)
        viewBinding = MemberProfileBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // ViewModelProvider returns the same instance across configuration changes, which is what
        // lets the check below skip reloading the member.
        viewModel = ViewModelProvider(this)[MyProfileViewModel::class.java]

        // When this returns false, creation stops here with no observers or listeners attached.
        if (!redirectToLauncherIfNeeded()) return

        // The member is loaded from the intent only once; after a recreation the ViewModel already holds it
        if (!viewModel.isMemberSelected && !loadMemberFromIntent()) {
            finish()
            return
        }
        // By this point the selected member id comes either from the intent or from the retained
        // ViewModel.
        applyBackgroundTo(viewModel.getSelectedMemberId(), viewBinding.header.profileBackground)
        setupImmersiveWindow()

        ViewUtils.applyInsets(viewBinding.header.toolbarButtonsContainer, top = true)
        applyEdgeToEdgeTo(viewBinding.nestedScrollView, false)

        // Runs before the observers are attached, so the first emitted member data binds onto a
        // layout already trimmed to the self-profile sections.
        resetLayoutVisibility()

        observeViewModel()
        setupClickListeners()
        registerFragmentResultListeners()
        applyAccessibilityHeadings()
    }

    /** Emits a "Message was sent" SnackBar with a "View" action to open the conversation. */
    fun showMessageSentSnackbar(conversationId: Long) {
        // Anchored to the root view so it shows regardless of scroll position. It is called only
        // from the SEND_AS_SMS result branch.
        val snackbar = Snackbar.make(
            viewBinding.root,
            R.string.messageWasSent,
            Snackbar.LENGTH_LONG
        )
        // Tap "View" to open the conversation
        snackbar.setAction(R.string.view) {
            startActivity(IntentFactory.newFullConversationIntent(this, conversationId, true, false, 0L))
        }
        snackbar.setActionTextColor(getColor(R.color.mainBlueColor))
        snackbar.show()
    }

    /**
     * Both popups are closed on pause so neither stays anchored to a screen that is no longer in
     * front. Both helpers also null their fields.
     */
    override fun onMAMPause() {
        super.onMAMPause()

        dismissOptionsPopup()
        dismissPresencePopupIfNeeded()
    }

    /**
     * This function should be used to init click listeners.
     */
    private fun setupClickListeners() {
        // The header buttons route into the ViewModel via onSyncClick (shareMyProfile) and
        // onEditProfileClick (shareMyProfileViaQr). What follows arrives back as MyProfileState
        // events.
        viewBinding.header.backButton.setOnClickListener { finish() }

        viewBinding.header.optionsButton.setOnClickListener { v -> showOptionsPopup(v) }
        viewBinding.header.profileAvatar.setOnClickListener { showSheetFragment() }
        viewBinding.header.changeAvatarButton.setOnClickListener { showSheetFragment() }

        viewBinding.header.shareButton.setOnClickListener { onSyncClick() }
        viewBinding.header.qrCodeButton.setOnClickListener { onEditProfileClick() }

        viewBinding.contactDetailsContainer.mbnListContainer.isClickable = true
        // Tapping the MBN list opens the change-primary-MBN screen through openCallScreen.
        viewBinding.contactDetailsContainer.mbnListContainer.setOnClickListener { openCallScreen() }

        // checkNetworkUnavailable returns true when offline, and in that case the add buttons do
        // nothing more. The same guard is repeated in onMetadataTypeSelected.
        viewBinding.contactDetailsContainer.addAddressButton.setOnClickListener { if (!viewModel.checkNetworkUnavailable()) setupAddressSpinner(viewBinding.contactDetailsContainer) }
        viewBinding.contactDetailsContainer.addInternetButton.setOnClickListener { if (!viewModel.checkNetworkUnavailable()) setupInternetSpinner(viewBinding.contactDetailsContainer) }
    }

    private fun showSheetFragment() {
        UiHelper.showDialog(
            this,
            dialogs.AvatarBottomDialog.TAG,
            dialogs.AvatarBottomDialog.newInstance(),
        )
    }

    /**
     * Listens for the results of the vCard selector and the add-metadata bottom dialogs.
     */
    private fun registerFragmentResultListeners() {
        // Each listener is tied to this activity's lifecycle, so FragmentManager delivers results
        // only while the activity is at least started and removes the listener when it is
        // destroyed.
        supportFragmentManager.setFragmentResultListener("VCardDataSelectorBottomDialog_REQUEST_KEY", this) { requestKey, result ->
            if (requestKey != "VCardDataSelectorBottomDialog_REQUEST_KEY") return@setFragmentResultListener
            val action = VCardDataSelectorBottomDialog.getSelectedAction(result) ?: return@setFragmentResultListener
            // SEND_AS_SMS needs only the conversation id, for the snackbar. Every other action
            // needs vCard data and stops silently if the bundle has none.
            if (action == VCardDataSelectorBottomDialog.Action.SEND_AS_SMS) {
                val conversationId = VCardDataSelectorBottomDialog.getConversationId(result)
                if (conversationId != null) {
                    showMessageSentSnackbar(conversationId.toLong())
                }
            } else {
                val vCardData = VCardDataSelectorBottomDialog.getVCardData(result) ?: return@setFragmentResultListener
                // Only FORWARD_IN_SL2 sets forwardInApp, so SHARE goes out with false.
                val forwardInApp = action == VCardDataSelectorBottomDialog.Action.FORWARD_IN_SL2
                // getBoolean defaults to false when the key is absent, so a missing flag means the
                // vCard is shared as a file.
                val plainTextFormat = result.getBoolean("VCF_PLAIN_TEXT_FORMAT_RESULT")
                val contactUseCase = ContactUseCase.getInstance()
                if (plainTextFormat) {
                    // Both share paths report back through the success callback, and a failure
                    // only shows a toast.
                    contactUseCase.shareVcfContact(lifecycleScope, this, vCardData, forwardInApp) { success ->
                        if (!success) ViewUtils.showToast(this, R.string.errorGeneratingVCardData)
                    }
                } else {
                    contactUseCase.shareVcfAsFile(lifecycleScope, this, vCardData, forwardInApp) { success ->
                        if (!success) ViewUtils.showToast(this, R.string.errorGeneratingVCardData)
                    }
                }
            }
        }
        supportFragmentManager.setFragmentResultListener("AddMetadataValueBottomDialog_REQUEST_KEY", this) { requestKey, result ->
            if (requestKey != "AddMetadataValueBottomDialog_REQUEST_KEY") return@setFragmentResultListener
            val metadataType = AddMetadataValueBottomDialog.readMetadataTypeResult(result)
            // A missing subtype arrives as -1 and is passed unchanged to the AddressSubType or
            // InternetSubType fromValue lookup.
            val subType = result.getInt("METADATA_SUB_TYPE_RESULT", -1)
            val value = AddMetadataValueBottomDialog.readValueResult(result)
            when (metadataType) {
                MetadataType.Address -> viewModel.addAddressMetadata(value, MetadataType.AddressSubType.fromValue(subType))
                MetadataType.Internet -> viewModel.addInternetMetadata(value, MetadataType.InternetSubType.fromValue(subType))
                // Only Address and Internet can be added from here. Phone and Unknown results are
                // ignored.
                MetadataType.Phone, MetadataType.Unknown -> Unit
            }
        }
    }

    /**
     * This function should be used to init live data observers.
     */
    private fun observeViewModel() {
        // handleUiEvent returns early when consume() yields nothing, so an event re-delivered to a
        // new observer acts at most once.
        viewModel.uiStateLive.observe(this) { handleUiEvent(it) }
        viewModel.memberDataLive.observe(this) { if (it != null) bindMember(it) }
        // Carries the SimCallingState that applyButtonStates uses to enable or grey out the
        // call-via-SIM row.
        viewModel.memberMetadataState.observe(this) { if (it != null) applyButtonStates(it) }
        viewModel.memberMetadataLive.observe(this) {
            // A null list is turned into an empty one, so bindMetadata still runs and renders no
            // properties.
            bindMetadata(viewBinding.contactDetailsContainer, it.orEmpty(), true)
        }
        viewModel.selectedMetadataId.observe(this) {
            // A non-null id means a removal is in progress. A null id closes the shared dialog,
            // even if it is showing another message.
            if (it != null) showProgressDialog(R.string.removingProfilePropertyProperty)
            else dismissProgressDialog()
        }
        viewModel.busyStateLive.observe(this) {
            // Only an explicit true shows the dialog. False and null both dismiss it.
            if (it == true) showProgressDialog(R.string.addingProfilePropertyProperty)
            else dismissProgressDialog()
        }
        viewModel.presenceLoadingLive.observe(this) {
            val isLoading = it == true
            // The arrow becomes INVISIBLE rather than GONE, so it keeps its space in the row while
            // the spinner replaces it.
            viewBinding.memberOnlineStatusArrow.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
            viewBinding.memberOnlineStatusProgress.visibility = if (!isLoading) View.GONE else View.VISIBLE
        }
    }

    /**
     * Reads back the bundle built in onRemoveMetadata. A missing type key defaults to -1, and if
     * fromOrdinal returns null the user sees a toast and nothing is deleted.
     */
    override fun onConfirmDialogResult(requestCode: Int, data: Bundle?) {
        if (requestCode == requestCodeRemoveMetadata && data != null) {
            val metadataId = data.getLong("REMOVE_METADATA_ID_EXTRA", -1L)
            val typeOrdinal = data.getInt("REMOVE_METADATA_TYPE_EXTRA", -1)
            val type = MetadataType.fromOrdinal(typeOrdinal)
            if (type == null) {
                ViewUtils.showToast(this, R.string.errorOccurredTryAgain)
                return
            }
            viewModel.deleteMetadata(metadataId, type)
        }
    }

    /** Asks for confirmation before removing a profile property. */
    override fun onRemoveMetadata(metadataId: Long, type: MetadataType) {
        // The type travels as its ordinal, so writer and reader depend on the same MetadataType
        // declaration order.
        val bundle = Bundle()
        bundle.putLong("REMOVE_METADATA_ID_EXTRA", metadataId)
        bundle.putInt("REMOVE_METADATA_TYPE_EXTRA", type.ordinal)
        val config = ConfirmDialog2.Config()
        config.message = getString(R.string.doYouWantToRemoveThisProfileProperty)
        config.requestCode = requestCodeRemoveMetadata
        UiHelper.showDialog(
            this,
            ConfirmDialog2.TAG,
            ConfirmDialog2.newInstance(config, bundle),
        )
    }

    /**
     * Opens the value-entry dialog for the chosen type with its subtype. Types other than Address
     * and Internet fall through and nothing happens.
     */
    override fun onMetadataTypeSelected(metadataType: MetadataType, subType: Int) {
        if (viewModel.checkNetworkUnavailable()) return
        if (metadataType == MetadataType.Address) {
            UiHelper.showDialog(
                this,
                "AddMetadataValueBottomDialog",
                AddMetadataValueBottomDialog.newInstance(MetadataType.Address, subType),
            )
            return
        }
        if (metadataType == MetadataType.Internet) {
            UiHelper.showDialog(
                this,
                "AddMetadataValueBottomDialog",
                AddMetadataValueBottomDialog.newInstance(MetadataType.Internet, subType),
            )
        }
    }

    override fun onAvatarSelected(selectedAvatar: AvatarOption) {
    }

    override fun onAvatarRemoved() {
    }

    /**
     * The dialog stays open until dismissProgressDialog runs, which happens on
     * MyProfileState.Loading or when busyStateLive or selectedMetadataId clears.
     */
    override fun onAvatarUpdating() {
        showProgressDialog(R.string.updatingAvatarProgress)
    }

    /**
     * Returns false when the extra is absent (null) or equals -1. In both cases onMAMCreate
     * finishes the screen. Example: an intent with no extra gives null, so this logs and returns
     * false.
     */
    fun loadMemberFromIntent(): Boolean {
        val currentMemberParam = intent.getCurrentMemberIdParam()
        if (currentMemberParam == null || currentMemberParam == -1L) {
            LogHelper.debugCategorized(TAG, null, "Error opening My profile. getCurrentMemberIdParam=$currentMemberParam")
            return false
        }

        viewModel.selectMember(currentMemberParam)
        return true
    }

    /**
     * Distinguishes an absent extra (null) from a present one. If the key holds a non-Long value,
     * getLongExtra falls back to -1, which loadMemberFromIntent also rejects.
     */
    fun Intent.getCurrentMemberIdParam(): Long? {
        if (hasExtra("CURRENT_MEMBER_ID_PARAM")) {
            return getLongExtra("CURRENT_MEMBER_ID_PARAM", -1L)
        }
        return null
    }

    /**
     * This function should be used to reset the visibility attribute of all the views of the activity.
     */
    private fun resetLayoutVisibility() {
        // Header — always visible for self-profile
        with(viewBinding.header) {
            // Self-profile header controls are always shown. The contact-only favourite, edit and
            // sync buttons are hidden further down.
            presenceStatus.visibility = View.VISIBLE
            optionsButton.visibility = View.VISIBLE
            shareButton.visibility = View.VISIBLE
            qrCodeButton.visibility = View.VISIBLE
            changeAvatarButton.visibility = View.VISIBLE
            avatarContainer.background = getDrawable(R.drawable.ct_blue_round0)
        }

        viewBinding.actionsHeader.setText(R.string.profSecureTitle)
        viewBinding.contactDetailsContainer.timeZoneTitle.visibility = View.GONE
        viewBinding.contactDetailsContainer.timeZoneValueContainer.visibility = View.GONE
        viewBinding.contactDetailsContainer.callViaSimContainer.visibility = View.VISIBLE

        viewBinding.profileDetailsSectionHeader.visibility = View.VISIBLE
        viewBinding.profileDetailsSectionContent.visibility = View.VISIBLE
        viewBinding.categoriesHeader.visibility = View.GONE

        // Clears MBN rows left from an earlier bind. bindMbns also clears its rows through
        // clearMbnRows before adding new ones.
        viewBinding.contactDetailsContainer.mbnVoiceContainer.removeAllViews()
        viewBinding.contactDetailsContainer.mbnMessageContainer.removeAllViews()

        viewBinding.contactDetailsContainer.mbnVoiceTitle.visibility = View.GONE
        viewBinding.contactDetailsContainer.mbnVoiceContainer.visibility = View.GONE
        viewBinding.contactDetailsContainer.mbnMessageTitle.visibility = View.GONE
        viewBinding.contactDetailsContainer.mbnMessageContainer.visibility = View.GONE
        viewBinding.contactDetailsContainer.mbnListContainerArrow.visibility = View.GONE
        viewBinding.contactDetailsContainer.locationTitle.visibility = View.VISIBLE
        viewBinding.contactDetailsContainer.locationText.visibility = View.VISIBLE
        viewBinding.header.favButton.visibility = View.GONE
        viewBinding.header.editButton.visibility = View.GONE
        viewBinding.header.syncButton.visibility = View.GONE
        viewBinding.statusHeader.visibility = View.GONE
        viewBinding.statusValue.visibility = View.GONE

        // Action rows, history rows and custom tones are hidden for self-profile.
        viewBinding.actionsHeader.visibility = View.GONE
        viewBinding.actionsContainer.visibility = View.GONE

        viewBinding.mediaHeader.visibility = View.GONE
        viewBinding.viewMediaContainer.visibility = View.GONE

        viewBinding.callHistoryHeader.visibility = View.GONE
        viewBinding.callHistoryContainer.visibility = View.GONE

        viewBinding.messageHistoryHeader.visibility = View.GONE
        viewBinding.messageHistoryContainer.visibility = View.GONE

        viewBinding.customTonesContainer.visibility = View.GONE

        viewBinding.standardContactProviderHeader.visibility = View.GONE
        viewBinding.standardContactProviderValue.visibility = View.GONE

        viewBinding.addRemoveContactButtonContainer.visibility = View.GONE
        viewBinding.blockUnblockButtonContainer.visibility = View.GONE

        viewBinding.standardContactProvisionedChannelsHeader.visibility = View.GONE
        viewBinding.standardContactProvisionedChannelsContainer.visibility = View.GONE
        viewBinding.contactDetailsContainer.notesTitle.visibility = View.GONE
        viewBinding.contactDetailsContainer.notesValue.visibility = View.GONE
        viewBinding.standardContactStatusHeader.visibility = View.GONE
        viewBinding.standardContactStatusValue.visibility = View.GONE
    }

    fun applyAccessibilityHeadings() {
        // When the flag is off, the headers keep their layout defaults and screen readers do not
        // announce them as headings.
        if (!FeatureFlags.accessibilityHeadingsEnabled) return
        viewBinding.profileDetailsSectionHeader.isAccessibilityHeading = true
        viewBinding.statusHeader.isAccessibilityHeading = true
        viewBinding.categoriesHeader.isAccessibilityHeading = true
        viewBinding.actionsHeader.isAccessibilityHeading = true
        viewBinding.mediaHeader.isAccessibilityHeading = true
        viewBinding.callHistoryHeader.isAccessibilityHeading = true
        viewBinding.messageHistoryHeader.isAccessibilityHeading = true
        viewBinding.standardContactProviderHeader.isAccessibilityHeading = true
        viewBinding.standardContactStatusHeader.isAccessibilityHeading = true
        viewBinding.standardContactProvisionedChannelsHeader.isAccessibilityHeading = true
        viewBinding.profileDetailsSectionHeader.isAccessibilityHeading = true
        viewBinding.contactDetailsContainer.detailsCategory.isAccessibilityHeading = true
    }

    /** Shows a non-cancelable progress dialog, or updates the message of the one already showing. */
    private fun showProgressDialog(@StringRes message: Int) {
        // Skipped while the activity is finishing, because a dialog shown then would have no live
        // window to attach to.
        if (isFinishing) return
        // A new non-cancelable dialog is created only when none is showing. Otherwise only the
        // text changes. Example: a removal starts while "adding" is shown, and the same dialog
        // switches to the removing message.
        if (progressDialog == null || progressDialog?.isShowing == false) {
            progressDialog = ProgressDialog(this).apply {
                setMessage(getString(message))
                setCancelable(false)
            }
            progressDialog?.show()
        } else {
            progressDialog?.setMessage(getString(message))
        }
    }

    private fun exitScreen() {
        finish()
    }

    /** Closes and releases the progress dialog if it is currently showing. */
    private fun dismissProgressDialog() {
        if (progressDialog?.isShowing == true) progressDialog?.dismiss()
        // The field is cleared even if the dialog was not showing, so the next showProgressDialog
        // always builds a fresh one.
        progressDialog = null
    }

    /** Handles one-shot events emitted by the ViewModel. */
    fun handleUiEvent(shareEvent: ConsumableEvent<out MyProfileState?>?) {
        // Returns when the event is null or consume() yields null. Otherwise exactly one branch
        // below runs for the consumed state.
        val consumed = shareEvent?.consume() ?: return
        when (consumed) {
            is MyProfileState.Dismissed   -> {
                Toast.makeText(this, R.string.sl2IsSyncingNow, Toast.LENGTH_SHORT).show()
            }
            is MyProfileState.Loading   -> {
                dismissProgressDialog()
            }
            is MyProfileState.ErrorApi    -> {
                // A null or blank errorText falls back to the generic try-again message.
                Toast.makeText(
                    this,
                    consumed.errorText?.takeIf { it.isNotBlank() } ?: getString(R.string.errorOccurredTryAgain),
                    Toast.LENGTH_SHORT
                ).show()
            }
            is MyProfileState.Done        -> {
                Toast.makeText(this, R.string.noNetworkConnection, Toast.LENGTH_SHORT).show()
            }
            is MyProfileState.Initial     -> {
                // The only state that closes the screen, after showing the member-not-found toast.
                Toast.makeText(this, R.string.memberNotFound, Toast.LENGTH_SHORT).show()
                finish()
            }
            is MyProfileState.Empty       -> {
                ViewUtils.showToast(this, R.string.errorGettingData)
            }
            is MyProfileState.Idle -> {
                ViewUtils.showToast(this, R.string.errorGeneratingVCardData)
            }
            is MyProfileState.ShowVcardDataSelectorDialog -> {
                // The three actions offered here are the same values the
                // VCardDataSelectorBottomDialog result listener in registerFragmentResultListeners
                // branches on.
                val actions = arrayOf(
                    VCardDataSelectorBottomDialog.Action.SHARE,
                    VCardDataSelectorBottomDialog.Action.FORWARD_IN_SL2,
                    VCardDataSelectorBottomDialog.Action.SEND_AS_SMS,
                )
                UiHelper.showDialog(
                    this,
                    "VCardDataSelectorBottomDialog",
                    VCardDataSelectorBottomDialog.newInstance(consumed.vcfContact, actions),
                )
            }
            is MyProfileState.ShowQRCodeScreen -> {
                // The QR screen receives the vCard plus a contact entry for the selected member,
                // flagged as secure and from the directory.
                startActivity(
                    IntentFactory.newQrProfileIntent(
                    this,
                    consumed.vcfContact,
                    ContactListItem.SL2Contact(
                        id = viewModel.getSelectedMemberId(),
                        isSecure = true,
                        isFromDirectory = true,
                    ),
                ))
            }
        }
    }

    fun openCallHistory() {
        // Reached from the options popup's autoReply item. It launches the automatic-replies
        // screen.
        startActivity(IntentFactory.newAutomaticRepliesIntent(this))
    }

    fun openChatWithMember() {
        // The call-via-SIM screen opens only when viewModel.isHideVoiceOnly is true. This runs
        // only after applyButtonStates has installed the row's click listener.
        if (!viewModel.isHideVoiceOnly) return
        startActivity(IntentFactory.newCallViaSimIntent(this))
    }

    /**
     * Shows the options popup anchored to the given view.
     */
    fun showOptionsPopup(anchorView: View) {
        // Closes any earlier instance first, so repeated taps never stack two menus.
        dismissOptionsPopup()
        val menuBinding = app.ui.binding.MyProfilePopupMenuBinding
            .inflate(layoutInflater)

        val popupWindow = MAMPopupWindow(
            menuBinding.root,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isOutsideTouchable = false
        // A focusable popup takes key input, so the back key closes it; touches outside are not
        // passed through.
        popupWindow.isFocusable = true
        popupWindow.elevation = 20f
        optionsPopup = popupWindow

        // Clears the field when the window is closed by other means, such as back.
        // dismissOptionsPopup removes this listener before dismissing.
        popupWindow.setOnDismissListener {
            optionsPopup = null
        }

        // Each menu item runs its action and then closes the menu through dismissOptionsPopup.
        menuBinding.syncProfile.setOnClickListener {
            viewModel.requestProfileUpdate()
            dismissOptionsPopup()
        }
        menuBinding.autoReply.setOnClickListener {
            openCallHistory()
            dismissOptionsPopup()
        }
        menuBinding.personalSignature.setOnClickListener {
            openSettings()
            dismissOptionsPopup()
        }
        optionsPopup?.showAsDropDown(anchorView)
    }

    fun openSettings() {
        startActivity(IntentFactory.newPersonalSignatureIntent(this))
    }

    fun openCallScreen() {
        startActivity(IntentFactory.newChangePrimaryMbnIntent(this))
    }

    /** Shows the popup for choosing the presence status. */
    fun showPresencePopup() {
        // Opened only from memberOnlineStatusButton, and only when presence is not already
        // loading.
        dismissPresencePopupIfNeeded()
        val popupBinding = app.ui.binding.MyProfileStatusPopupBinding.inflate(layoutInflater)
        val popup = MAMPopupWindow(
            popupBinding.root,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popup.isOutsideTouchable = false
        popup.isFocusable = true
        popup.elevation = 20f
        presencePopup = popup

        popup.setOnDismissListener {
            presencePopup = null
        }

        // Only Available and Busy can be chosen here. The ViewModel call sets presenceLoadingLive,
        // which swaps the arrow for the spinner.
        popupBinding.availableButton.setOnClickListener {
            viewModel.updatePresenceStatus(PresenceMode.Available)
            dismissPresencePopupIfNeeded()
        }

        popupBinding.busyButton.setOnClickListener {
            viewModel.updatePresenceStatus(PresenceMode.Busy)
            dismissPresencePopupIfNeeded()
        }

        presencePopup?.showAsDropDown(viewBinding.memberOnlineStatusArrow)
    }

    @SuppressLint("SetTextI18n")
    fun bindPresenceStatus(presenceStatus: PresenceStatus?, lastSeen: Long?) {
        // A null status leaves the previous icons and text untouched.
        if (presenceStatus == null) return
        viewBinding.header.presenceStatus.setImageResource(presenceStatus.iconRes)
        viewBinding.memberOnlineStatusIndicator.setImageResource(presenceStatus.iconRes)
        val statusText: String
        // LastSeenAt shows the short label, a space, then the relative time. If lastSeen is null,
        // the label is followed by a space and nothing else.
        if (presenceStatus == PresenceStatus.LastSeenAt) {
            val lastSeenLabel = getString(R.string.textLastSeenShort)
            val lastSeenText = lastSeen?.let { TimeFormatter.formatRelativeTime(this, it, 1) } ?: ""
            statusText = "$lastSeenLabel $lastSeenText"
            viewBinding.statusValue.setTextColor(ResourcesCompat.getColor(resources, presenceStatus.colorRes, null))
        } else {
            statusText = getString(presenceStatus.labelRes)
            viewBinding.statusValue.setTextColor(ResourcesCompat.getColor(resources, presenceStatus.colorRes, null))
        }
        viewBinding.statusValue.text = statusText
        viewBinding.memberOnlineStatusValue.text = statusText
        // Screen readers hear the online-status prefix followed by the same text shown on screen.
        viewBinding.memberOnlineStatusValue.contentDescription = getString(R.string.onlineStatusTwoDots) + statusText
    }

    fun applyButtonStates(buttonStates: SimCallingState) {
        // The row is tappable only when at least one MBN is compatible. Otherwise its listener is
        // removed.
        if (buttonStates.hasAtLeastOneMbnCompatible) {
            viewBinding.contactDetailsContainer.callViaSimContainer.setOnClickListener { openChatWithMember() }
        } else {
            viewBinding.contactDetailsContainer.callViaSimContainer.setOnClickListener(null)
        }
        // The text is black only when both flags are true. Example: compatible but the screen
        // cannot be opened gives a clickable row in the tertiary color.
        viewBinding.contactDetailsContainer.callViaSimText.setTextColor(
            getColor(
                if (buttonStates.hasAtLeastOneMbnCompatible && buttonStates.simCallingScreenCanBeOpened) R.color.black
                else R.color.textTertiaryColor
            )
        )
    }

    fun onSyncClick() {
        viewModel.shareMyProfile()
    }

    fun onEditProfileClick() {
        viewModel.shareMyProfileViaQr()
    }

    /** Fills the voice and messaging MBN lists of the details section. */
    fun bindMbns(mbns: List<MbnInfo>) {
        // Rows are cleared first, so binding the same member again does not duplicate entries.
        clearMbnRows(viewBinding.contactDetailsContainer)
        for (mbn in mbns) {
            // A VoiceAndMessaging MBN gets both a call row and a message row. Types matched by
            // else add no row.
            when (MbnType.fromValue(mbn.type)) {
                MbnType.VoiceOnly -> {
                    // A row is marked primary when the MBN is enabled and its primaryType ordinal
                    // covers that channel. Example: VoiceAndMessaging with primaryType Voice marks
                    // the call row primary and the message row not.
                    addMbnCallRow(
                        viewBinding.contactDetailsContainer, mbn, false,
                        !mbn.isDisabled && (mbn.primaryType == MbnType2.Voice.ordinal || mbn.primaryType == MbnType2.VoiceAndMessaging.ordinal)
                    )
                }
                MbnType.MessagingOnly -> {
                    addMbnMessageRow(
                        viewBinding.contactDetailsContainer, mbn, false,
                        !mbn.isDisabled && (mbn.primaryType == MbnType2.Messaging.ordinal || mbn.primaryType == MbnType2.VoiceAndMessaging.ordinal)
                    )
                }
                MbnType.VoiceAndMessaging -> {
                    addMbnCallRow(
                        viewBinding.contactDetailsContainer, mbn, false,
                        !mbn.isDisabled && (mbn.primaryType == MbnType2.Voice.ordinal || mbn.primaryType == MbnType2.VoiceAndMessaging.ordinal)
                    )
                    addMbnMessageRow(
                        viewBinding.contactDetailsContainer, mbn, false,
                        !mbn.isDisabled && (mbn.primaryType == MbnType2.Messaging.ordinal || mbn.primaryType == MbnType2.VoiceAndMessaging.ordinal)
                    )
                }
                else -> Unit
            }
        }
        // Both titles always use quantity 1, whatever the number of rows.
        viewBinding.contactDetailsContainer.mbnVoiceTitle.text = resources.getQuantityString(R.plurals.profVoiceMbnTitlePlural, 1)
        viewBinding.contactDetailsContainer.mbnMessageTitle.text = resources.getQuantityString(R.plurals.profMessageMbnTitlePlural, 1)
        // The arrow shows whenever the list is non-empty, even if no entry matched a known type.
        viewBinding.contactDetailsContainer.mbnListContainerArrow.visibility = if (mbns.isEmpty()) View.GONE else View.VISIBLE
    }

    /** Binds the header, presence, phone, email, location and MBN rows of the current member. */
    fun bindMember(currMember: MemberRecord) {
        // The avatar is loaded by member id at user-profile size. Name and title fall back to
        // empty text when missing.
        AvatarLoader2.getInstance().loadContact(viewBinding.header.profileAvatar, currMember.memberId.toLong(), true, ImageSize.USER_PROFILE)
        viewBinding.header.name.text = viewModel.formatDisplayName(currMember.firstName, currMember.lastName, "")
        viewBinding.header.title.text = currMember.title ?: ""
        viewBinding.header.email.visibility = View.GONE

        // Company line: "ORGANIZATION - company", or whichever part is present
        var companyText = currMember.organization ?: ""
        // Examples: organization "Sales" with server "abc" gives "ABC - Sales"; a blank
        // organization with server "abc" gives "ABC"; "Sales" with no server gives "Sales"; both
        // blank gives empty text and the line is hidden.
        val organizationCode = PrefsStore.getServerName(viewModel.appContext) ?: ""
        if (!companyText.isBlank() && !organizationCode.isBlank()) {
            // Locale.ROOT keeps the uppercasing the same on every device locale.
            companyText = organizationCode.uppercase(Locale.ROOT) + " - " + companyText
        } else if (companyText.isBlank()) {
            companyText = if (!organizationCode.isBlank()) organizationCode.uppercase(Locale.ROOT) else ""
        }
        viewBinding.header.company.text = companyText
        viewBinding.header.company.visibility = if (!companyText.isBlank()) View.VISIBLE else View.GONE

        bindPresenceStatus(PresenceStatus.fromStatus(PresenceMode.fromValue(currMember.presenceStatus)), currMember.lastSeen)
        // Reassigned on every bind. Taps are ignored while a presence change is still loading.
        viewBinding.memberOnlineStatusButton.setOnClickListener {
            if (viewModel.presenceLoadingLive.value == true) return@setOnClickListener
            showPresencePopup()
        }

        val mobile = currMember.phoneNumber ?: ""
        val email = currMember.email ?: ""
        viewBinding.profileDetailsSectionHeader.visibility = View.VISIBLE
        viewBinding.profileDetailsSectionContent.visibility = View.VISIBLE

        if (!mobile.isBlank()) {
            viewBinding.profDetailsPhoneContainer.root.visibility = View.VISIBLE
            viewBinding.profDetailsPhoneContainer.itemType.text = getString(R.string.profTwoDots, getString(R.string.textMobile))
            // Formatted once, so the copy button copies exactly the text shown.
            val formattedPhone = StringUtils.formatPhoneNumber(mobile)
            viewBinding.profDetailsPhoneContainer.itemValue.text = formattedPhone
            viewBinding.profDetailsPhoneContainer.copyButton.setOnClickListener { v -> copyPhone(v, formattedPhone) }
            viewBinding.profDetailsPhoneContainer.copyButton.contentDescription = getString(R.string.copyPhoneNumberToClipboard)
        } else {
            viewBinding.profDetailsPhoneContainer.root.visibility = View.GONE
        }

        if (!email.isBlank()) {
            viewBinding.profDetailsEmailContainer.root.visibility = View.VISIBLE
            viewBinding.profDetailsEmailContainer.itemType.text = getString(R.string.profTwoDots, getString(R.string.profEmail))
            viewBinding.profDetailsEmailContainer.itemValue.text = email
            // The email is shown and copied as stored, without formatting.
            viewBinding.profDetailsEmailContainer.copyButton.setOnClickListener { v -> copyEmail(v, email) }
            viewBinding.profDetailsEmailContainer.copyButton.contentDescription = getString(R.string.copyEmailToClipboard)
        } else {
            viewBinding.profDetailsEmailContainer.root.visibility = View.GONE
        }

        // The location comes from the member's locationId. The MBN rows are rebuilt last, through
        // bindMbns.
        viewBinding.contactDetailsContainer.locationText.text = CountryUtils.formatLocation(currMember.locationId)
        bindMbns(currMember.mbnInfos)
    }

    /** Dismisses the presence popup if it is currently open (mirrors [dismissOptionsPopup]). */
    fun dismissPresencePopupIfNeeded() {
        // The listener is removed before dismiss so it does not run again. The field is then
        // cleared directly, whether or not the window was showing.
        presencePopup?.let {
            if (it.isShowing) {
                it.setOnDismissListener(null)
                it.dismiss()
            }
        }
        presencePopup = null
    }

    /** Dismisses the options popup if it is currently open. */
    fun dismissOptionsPopup()  {
        // Same steps as dismissPresencePopupIfNeeded. It is also called at the start of
        // showOptionsPopup and from every menu item.
        optionsPopup?.let {
            if (it.isShowing) {
                it.setOnDismissListener(null)
                it.dismiss()
            }
        }
        optionsPopup = null
    }

    /**
     * Both flags default to false, which leaves the call-via-SIM row unclickable and greyed.
     */
    data class SimCallingState(
        val hasAtLeastOneMbnCompatible: Boolean = false,
        val simCallingScreenCanBeOpened: Boolean = false,
    )

    companion object {
        const val TAG = "MyProfileActivity"

        @JvmStatic
        fun putCurrentMemberIdExtra(intent: Intent, currentMemberId: Long) {
            intent.putExtra("CURRENT_MEMBER_ID_PARAM", currentMemberId)
        }
    }

}
