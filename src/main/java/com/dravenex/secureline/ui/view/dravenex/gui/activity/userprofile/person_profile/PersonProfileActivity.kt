/*
 * Shows one person's profile screen for one of several sources: a secure or standard contact, a
 * member, a device contact, or an Exchange contact. Callers put extras with the companion writers,
 * and loadProfileFromIntent reads them back in a fixed priority to start the matching view model
 * init method. After that the activity only reacts: each LiveData emission rebinds views, and
 * one-shot events become toasts, dialogs or started activities. Dialog answers come back through
 * ConfirmDialog2.Listener callbacks and fragment result listeners, which hand them to the view
 * model. The binding, the single progress dialog and the single sync popup are shared by all of
 * these paths.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.person_profile

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.dravenex.secureline.ui.view.dravenex.component.setDebouncedClickListener
import com.dravenex.sl2_valritor.R
import com.google.android.material.snackbar.Snackbar
import com.microsoft.intune.mam.client.widget.MAMPopupWindow

import avatar.AvatarLoader2
import personprofile.di.InjectableActivity
import app.build.FeatureFlags
import app.contact3.ContactStatus
import app.contact3.MbnInfo
import app.contact3.MbnType
import app.contact3.PresenceStatus
import app.model3.Contact2
import app.model3.MetadataType
import app.conversation.ConversationChannel
import app.ui.binding.ContactCategoryChipBinding
import app.ui.binding.MemberProfileBinding
import app.ui.binding.SyncStandardContactPopupBinding
import app.contacts.history.DeviceContact
import dialogs.BlockPhoneNumberDialog
import dialogs.ChangeAvatarDialog
import dialogs.ConfirmDialog2
import app.bridge3.MSGraphContact
import app.bridge3.getPhoneEntries
import app.contacts.ImageSize
import dagger.hilt.android.AndroidEntryPoint
import app.log.LogHelper
import app.drafts.Member
import app.contact.filter.AddMetadataValueBottomDialog
import app.navigation.IntentFactory
import app.phone.PhoneNumberHelper as PhoneTypeFormatter
import app.template.TemplateSelectorDialog
import privacy.applyInsets
import uiext.ensureAccessible
import uiext.showTextToast
import privacy.showToast
import uiext.statusText
import app.contact.ContactUseCase
import app.image.CallHelper
import vcard.VcfContact
import app.image.TimeFormatter
import app.image.CountryUtils.formatLocation
import app.image.formatPhoneNumber
import utils.getProviderName
import utils.launchAction
import privacy.showDialogFragment
import app.injection.VCardDataSelectorBottomDialog as VCardDataSelectorDialog

/**
 * A Hilt entry point, so injection happens during the base class's creation. The activity holds no
 * profile data of its own. It renders what PersonProfileViewModel publishes and forwards every
 * user action back to it, so a behaviour change usually belongs in the view model rather than
 * here.
 */
@AndroidEntryPoint
class PersonProfileActivity : InjectableActivity(), ConfirmDialog2.Listener {

    /**
     * Holds the sync popup only while it is up. onPopupDismissed (through the dismiss listener)
     * and dismissPopupWindow both reset it to null. That lets a new popup replace an old one and
     * lets onMAMDestroy close one that is still showing.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Obtained from ViewModelProvider, so the same instance outlives a configuration change; its
     * isRefreshing flag decides in onMAMCreate whether the intent is read again.
     */
    private lateinit var viewModel: PersonProfileViewModel
    /**
     * Stored in the ConfirmDialog2 config for the unblock confirmation; onDialogConfirmed routes
     * on it, so it must stay different from REMOVE_METADATA_REQUEST_CODE.
     */
    private val BLOCK_REQUEST_CODE = 1000
    /**
     * Request code for the remove-profile-property confirmation, matched in onDialogConfirmed
     * against the metadata id and type carried in the dialog bundle.
     */
    private val REMOVE_METADATA_REQUEST_CODE = 1001
    /**
     * Inflated in onMAMCreate before anything else touches views; every bind method reads it, so
     * none of them may run before setContentView.
     */
    private lateinit var viewBinding: MemberProfileBinding

    /**
     * At most one progress dialog exists at a time. showProgressDialog reuses a showing instance
     * and only changes its text, and dismissProgressDialog closes it and clears this field.
     */
    private var progressDialog: ProgressDialog? = null

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        // Set before the super call, so the flag is already in place while the base class's
        // onMAMCreate runs.
        backgroundEnabled = false
        super.onMAMCreate(savedInstanceState)

        // Inflated with no parent and not attached, and its root then becomes the whole content
        // view.
        viewBinding = MemberProfileBinding.inflate(layoutInflater, null, false)
        setContentView(viewBinding.root)

        // The view model is fetched before the redirect check and the intent parsing, because both
        // later steps and the observers need it.
        viewModel = ViewModelProvider(this).get(PersonProfileViewModel::class.java)

        // When this returns false, creation stops here, with no profile loaded, no observers and
        // no listeners installed.
        if (!redirectToLauncherIfNeeded()) return

        // When the view model already reports isRefreshing, the intent is not parsed again.
        // Otherwise an intent that names no usable profile makes loadProfileFromIntent return
        // false and the screen finishes at once.
        if (!viewModel.isRefreshing) {
            val launched = loadProfileFromIntent()
            if (!launched) {
                finish()
                return
            }
        }

        // Observers are added after the init call. LiveData hands its current value to a new
        // observer once the activity is started, so whatever the init method set up still reaches
        // the bind methods.
        observeViewModel()

        applyBackgroundTo(viewModel.contactId, viewBinding.header.profileBackground)
        setupImmersiveWindow()
        viewBinding.header.toolbarButtonsContainer.applyInsets(insetBottom = true)
        applyEdgeToEdgeTo(viewBinding.nestedScrollView, false)
        // Registered on every creation, so results from dialogs that outlive a recreation still
        // find a listener in the new activity instance.
        registerResultListeners()
        setAccessibilityHeadings()
    }

    /**
     * Only when the feature flag is on, marks each section title as an accessibility heading so
     * screen-reader users can jump from section to section.
     */
    private fun setAccessibilityHeadings() {
        if (!FeatureFlags.accessibilityHeadingsEnabled) return

        viewBinding.profileDetailsSectionHeader.setAccessibilityHeading(true)
        viewBinding.statusHeader.setAccessibilityHeading(true)
        viewBinding.actionsHeader.setAccessibilityHeading(true)
        viewBinding.categoriesHeader.setAccessibilityHeading(true)
        viewBinding.mediaHeader.setAccessibilityHeading(true)
        viewBinding.callHistoryHeader.setAccessibilityHeading(true)
        viewBinding.messageHistoryHeader.setAccessibilityHeading(true)
        viewBinding.standardContactProviderHeader.setAccessibilityHeading(true)
        viewBinding.standardContactStatusHeader.setAccessibilityHeading(true)
        viewBinding.standardContactProvisionedChannelsHeader.setAccessibilityHeading(true)
        viewBinding.customTonesHeader.setAccessibilityHeading(true)
        viewBinding.contactDetailsContainer.detailsCategory.setAccessibilityHeading(true)
    }

    /**
     * The popup and the progress dialog are attached to this activity's window. They are closed
     * before super so neither remains showing once the activity is gone.
     */
    override fun onMAMDestroy() {
        dismissPopupWindow()
        dismissProgressDialog()
        super.onMAMDestroy()
    }

    private fun close() {
        finish()
    }

    /**
     * Every observer uses this activity as lifecycle owner, so callbacks run only while it is
     * started and are removed on destroy. Several sources (contact, member, device contact,
     * Exchange contact) each have their own stream, and only the one the view model fills drives
     * the header.
     */
    private fun observeViewModel() {
        viewModel.getUiFieldsStateLiveData().observe(this) { state ->
            applyUiState(state)
        }

        // A null value is ignored rather than clearing views, so whatever was bound last stays
        // visible.
        viewModel.currentContact.observe(this) { contact ->
            if (contact != null) {
                bindContactDetails(contact)
            }
        }

        viewModel.currentMember.observe(this) { member ->
            if (member != null) {
                bindMemberDetails(member)
            }
        }

        viewModel.currentDeviceContact.observe(this) { deviceContact ->
            if (deviceContact != null) {
                bindDeviceContactDetails(deviceContact)
            }
        }

        viewModel.currentExchangeContact.observe(this) { exchangeContact ->
            if (exchangeContact != null) {
                bindExchangeContactDetails(exchangeContact)
            }
        }

        // Passed through even when null; bindCommunicationCounts substitutes an empty history.
        viewModel.communicationHistory.observe(this) { history ->
            bindCommunicationCounts(history)
        }

        // provisional is true only when a Contact2 is loaded and is not secure; with no contact it
        // is false. Traced through, the section shows whenever any Contact2 or member is loaded,
        // or the list is non-empty. For example, an Exchange contact with an empty list hides it.
        viewModel.metadataList.observe(this) { list ->
            val provisional = viewModel.currentContact.value?.let { !it.isSecure } == true
            viewBinding.contactDetailsContainer.detailsCategory.visibility =
                if (list.isNotEmpty() ||
                    viewModel.currentContact.value?.isSecure == true ||
                    provisional ||
                    viewModel.currentMember.value != null
                ) View.VISIBLE else View.GONE
            // The list and the provisional flag go to bindMetadata on every emission, after
            // visibility has been settled.
            bindMetadata(viewBinding.contactDetailsContainer, list, provisional)
        }

        // The emitted flag selects the block or unblock label; the button's click listener is set
        // by the bind methods, not here.
        viewModel.getProcessingLiveData().observe(this) { isBlocked ->
            bindBlockButtonLabel(isBlocked)
        }

        // The emitted flag decides whether the WhatsApp action button is shown and wired.
        viewModel.getLoadingLiveData().observe(this) { hasWhatsappChannel ->
            bindWhatsappChannel(hasWhatsappChannel)
        }

        viewModel.getFavoriteLiveData().observe(this) { isFavorite ->
            bindFavoriteState(isFavorite)
        }

        // A non-null id means a property removal is running and shows the progress dialog; null
        // closes it.
        viewModel.getMetadataIdLiveData().observe(this) { propertyId ->
            if (propertyId != null) {
                showProgressDialog(R.string.removingProfilePropertyProperty)
            } else {
                dismissProgressDialog()
            }
        }

        // Compared with true because the value is nullable; null and false both close the dialog.
        viewModel.getSavingLiveData().observe(this) { adding ->
            if (adding == true) {
                showProgressDialog(R.string.addingProfilePropertyProperty)
            } else {
                dismissProgressDialog()
            }
        }

        // Only a value for which consume() returns non-null is handled. LiveData replays its last
        // value to a new observer, for example after rotation, and this step is what keeps a
        // replayed event from running twice.
        viewModel.uiEvents.observe(this) { event ->
            event.consume()?.let { handleUiEvent(it) }
        }
    }

    /**
     * Turns the view model's flags into visibility, then resets click listeners and reinstalls the
     * fixed ones. Because the avatar, edit, sync, favourite and media listeners are cleared here
     * and set again only by the bind methods, a state emission that arrives after a bind leaves
     * those buttons without listeners until the next bind.
     */
    private fun applyUiState(state: PersonProfileViewModel.UiFieldsInitialState) {
        with(viewBinding) {
            header.favButton.visibility = if (state.showFavoriteButton) View.VISIBLE else View.GONE
            header.editButton.visibility = if (state.showEditButton) View.VISIBLE else View.GONE
            header.syncButton.visibility = if (state.showSyncButton) View.VISIBLE else View.GONE
            header.shareButton.visibility = View.VISIBLE
            header.qrCodeButton.visibility = View.VISIBLE
            statusHeader.visibility = if (state.showPresenceStatusField) View.VISIBLE else View.GONE
            statusValue.visibility = if (state.showPresenceStatusField) View.VISIBLE else View.GONE
            header.presenceStatus.visibility = if (state.showPresenceStatusIndicator) View.VISIBLE else View.GONE
            // When avatar changing is not allowed, the button is hidden and the avatar is made
            // non-clickable. When it is allowed, only visibility follows
            // displayAvatarChangingButton; the click listeners still come from bindContactDetails.
            if (state.allowAvatarChanging) {
                header.changeAvatarButton.visibility = if (state.displayAvatarChangingButton) View.VISIBLE else View.GONE
            } else {
                header.changeAvatarButton.visibility = View.GONE
                header.changeAvatarButton.setOnClickListener(null)
                header.profileAvatar.setOnClickListener(null)
                header.profileAvatar.isClickable = false
            }
            // The secure flag picks both the avatar ring drawable and the title of the actions
            // section, so the two always agree.
            if (state.headerBackgroundSecure) {
                header.avatarContainer.background = getDrawable(R.drawable.ct_blue_round0)
                actionsHeader.setText(R.string.profSecureTitle)
            } else {
                header.avatarContainer.background = getDrawable(R.drawable.ct_green_round0)
                actionsHeader.setText(R.string.profStandardTitle)
            }

            categoriesHeader.visibility = if (state.showCategoriesList) View.VISIBLE else View.GONE
            categoriesScroll.visibility = if (state.showCategoriesList) View.VISIBLE else View.GONE
            categoriesList.visibility = if (state.showCategoriesList) View.VISIBLE else View.GONE

            actionsHeader.visibility = if (state.showContactActionsSection) View.VISIBLE else View.GONE
            actionsContainer.visibility = if (state.showContactActionsSection) View.VISIBLE else View.GONE

            mediaHeader.visibility = if (state.showCommunicationHistory) View.VISIBLE else View.GONE
            viewMediaContainer.visibility = if (state.showCommunicationHistory) View.VISIBLE else View.GONE
            callHistoryHeader.visibility = if (state.showCommunicationHistory) View.VISIBLE else View.GONE
            callHistoryContainer.visibility = if (state.showCommunicationHistory) View.VISIBLE else View.GONE
            messageHistoryHeader.visibility = if (state.showCommunicationHistory) View.VISIBLE else View.GONE
            messageHistoryContainer.visibility = if (state.showCommunicationHistory) View.VISIBLE else View.GONE

            customTonesContainer.visibility = if (state.showCustomTonesSelection) View.VISIBLE else View.GONE

            standardContactStatusHeader.visibility = if (state.showStandardContactStatus) View.VISIBLE else View.GONE
            standardContactStatusValue.visibility = if (state.showStandardContactStatus) View.VISIBLE else View.GONE

            standardContactProviderHeader.visibility = if (state.showStandardContactProviderSection) View.VISIBLE else View.GONE
            standardContactProviderValue.visibility = if (state.showStandardContactProviderSection) View.VISIBLE else View.GONE

            addRemoveContactButtonContainer.visibility = if (state.showAddRemoveContactButton) View.VISIBLE else View.GONE
            blockUnblockButtonContainer.visibility = if (state.showBlockUnblockContactButton) View.VISIBLE else View.GONE

            standardContactProvisionedChannelsHeader.visibility = if (state.showProvisionedChannels) View.VISIBLE else View.GONE
            standardContactProvisionedChannelsContainer.visibility = if (state.showProvisionedChannels) View.VISIBLE else View.GONE

            // Existing MBN rows are cleared so that a later bindMbnList rebuilds them without
            // duplicates.
            clearMbnRows(contactDetailsContainer)
            contactDetailsContainer.locationTitle.visibility = if (state.showLocation) View.VISIBLE else View.GONE
            contactDetailsContainer.locationText.visibility = if (state.showLocation) View.VISIBLE else View.GONE

            // Listeners tied to a specific loaded profile are cleared here. The bind methods set
            // them again with that profile's ids.
            header.changeAvatarButton.setOnClickListener(null)
            header.profileAvatar.setOnClickListener(null)
            contactDetailsContainer.mbnListContainer.isClickable = false
            contactDetailsContainer.mbnListContainer.setOnClickListener(null)
            header.editButton.setOnClickListener(null)
            header.syncButton.setOnClickListener(null)
            header.favButton.setOnClickListener(null)
            viewMediaButton.setOnClickListener(null)

            // These listeners do not depend on which profile is loaded, so they are set on every
            // state emission.
            header.backButton.setOnClickListener { finish() }
            // Passes null rather than a chosen MBN, unlike onMbnCallNumber, which forwards the
            // number the user picked.
            callActionBtn.setDebouncedClickListener { viewModel.onMbnSelected(null) }
            callActionBtn.ensureAccessible()
            // The main message action always uses the SMS channel; WhatsApp has its own button in
            // bindWhatsappChannel.
            messageActionBtn.setDebouncedClickListener { viewModel.sendMessage(ConversationChannel.SMS) }
            messageActionBtn.ensureAccessible()
            // Share and QR only notify the view model; the results come back as ShareVCard,
            // ShowQrCode or QrCodeReady events in handleUiEvent.
            header.shareButton.setDebouncedClickListener { viewModel.onShareProfile() }
            header.qrCodeButton.setDebouncedClickListener { viewModel.onQRCodeProfile() }
            // Tone buttons have no action beyond touching the view model
            ringtoneButton.setOnClickListener { viewModel }
            messageToneButton.setOnClickListener { viewModel }
            // One listener covers both add and remove; showAddContactButton and
            // showRemoveContactButton only switch the label.
            addRemoveContactButton.setDebouncedClickListener { viewModel.onAddRemoveContactRequested() }

            // These views are hidden on every state emission, whatever the flags say.
            header.optionsButton.visibility = View.GONE
            contactDetailsContainer.mbnListContainerArrow.visibility = View.GONE
            contactDetailsContainer.callViaSimContainer.visibility = View.GONE
            contactDetailsContainer.timeZoneTitle.visibility = View.GONE
            contactDetailsContainer.timeZoneValueContainer.visibility = View.GONE
            profileDetailsSectionHeader.visibility = View.GONE
            profileDetailsSectionContent.visibility = View.GONE
        }
    }

    private fun handleUiEvent(event: ProfileEvent) {
        // Maps each one-shot event to a toast, a dialog fragment or an activity start. All
        // progress events share the single progress dialog, so a second progress event while one
        // is showing only replaces its text, and HideProgress closes it whichever event opened it.
        when (event) {
            is ProfileEvent.ShowPreparingContactProgress -> showProgressDialog(R.string.preparingContact)
            is ProfileEvent.ShowCreatingConversationProgress ->
                showProgressDialog(R.string.conversationsCreateProgressDialogMessage)
            is ProfileEvent.ShowRemovingContactProgress -> showProgressDialog(R.string.removingContactProgressDialog)
            is ProfileEvent.ShowAddingContactProgress -> showProgressDialog(R.string.addingContactProgressDialog)
            is ProfileEvent.HideProgress -> dismissProgressDialog()
            is ProfileEvent.Close -> finish()
            is ProfileEvent.ContactNotFound -> {
                // The not-found message depends on isMember and uses a long toast, because the
                // screen finishes right after and the toast is the only feedback left.
                Toast.makeText(
                    this,
                    if (event.isMember) R.string.memberNotFound else R.string.standardContactNotFound,
                    Toast.LENGTH_LONG
                ).show()
                finish()
            }
            is ProfileEvent.ShowError -> {
                val message = event.message
                // A null or blank message falls back to the generic try-again text, so the toast
                // is never empty.
                showTextToast(if (message.isNullOrBlank()) getString(R.string.errorOccurredTryAgain) else message)
            }
            is ProfileEvent.LaunchAction -> launchAction(this, event.action)
            is ProfileEvent.NoNetwork ->
                Toast.makeText(this, R.string.noNetworkConnection, Toast.LENGTH_SHORT).show()
            is ProfileEvent.ShowTemplateSelector ->
                showDialogFragment(TemplateSelectorDialog.TAG, TemplateSelectorDialog.newInstance(event.options))
            is ProfileEvent.OpenConversation ->
                startActivity(IntentFactory.newFullConversationIntent(this, event.conversationId, true, false, 0L))
            is ProfileEvent.ReloadAvatar -> {
                // The avatar loader takes a member id and a standard id, with -1L filling the slot
                // that is not used. A secure id goes first and a standard id second, the same
                // convention bindContactDetails uses.
                if (event.isSecure) {
                    AvatarLoader2.getInstance().loadWithSize(
                        viewBinding.header.profileAvatar, event.id, -1L, true, ImageSize.USER_PROFILE
                    )
                } else {
                    AvatarLoader2.getInstance().loadWithSize(
                        viewBinding.header.profileAvatar, -1L, event.id, true, ImageSize.USER_PROFILE
                    )
                }
            }
            is ProfileEvent.PhoneNumberUnblocked ->
                Toast.makeText(this, R.string.phoneNumberIsUnblocked, Toast.LENGTH_SHORT).show()
            is ProfileEvent.PhoneNumberBlocked ->
                Toast.makeText(this, R.string.phoneNumberIsBlocked, Toast.LENGTH_SHORT).show()
            is ProfileEvent.ConfirmUnblockPhoneNumber -> {
                // The phone number id travels in the dialog bundle and returns with
                // BLOCK_REQUEST_CODE to onDialogConfirmed, which performs the actual unblock.
                val bundle = Bundle()
                bundle.putLong("BLOCK_PHONE_NUMBER_ID_EXTRA", event.phoneNumberId)
                val config = ConfirmDialog2.Config()
                // The formatted number is put into the question so the user sees which number
                // would be unblocked.
                config.message = getString(R.string.doYouWantToUnBlockPhoneNumber, formatPhoneNumber(event.phoneNumber))
                config.requestCode = BLOCK_REQUEST_CODE
                showDialogFragment(ConfirmDialog2.TAG, ConfirmDialog2.newInstance(config, bundle))
            }
            is ProfileEvent.ShowBlockPhoneNumberDialog ->
                showDialogFragment(
                    BlockPhoneNumberDialog.TAG,
                    BlockPhoneNumberDialog.newInstance(event.phoneNumbers, event.title)
                )
            is ProfileEvent.ShareVCard ->
                showDialogFragment(
                    "VCardDataSelectorBottomDialog",
                    VCardDataSelectorDialog.newInstance(
                        event.vcard,
                        arrayOf(VCardDataSelectorDialog.Action.SHARE, VCardDataSelectorDialog.Action.FORWARD_IN_SL2)
                    )
                )
            is ProfileEvent.ShowQrCode ->
                VcfContact.fromJson(event.content)?.let { startActivity(IntentFactory.newQrProfileIntent(this, it, null)) }
            is ProfileEvent.ContactAdded ->
                Toast.makeText(this, R.string.contactAdded, Toast.LENGTH_SHORT).show()
            is ProfileEvent.ContactRemoved ->
                Toast.makeText(this, R.string.contactRemoved, Toast.LENGTH_SHORT).show()
            is ProfileEvent.ReadContactsPermissionRequired ->
                Toast.makeText(this, R.string.permissionReadContactsRequired, Toast.LENGTH_SHORT).show()
            is ProfileEvent.ExchangeSignInRequired ->
                Toast.makeText(this, R.string.exchangeContactsSignInPrompt, Toast.LENGTH_SHORT).show()
            is ProfileEvent.ContactsServiceUnavailable ->
                Toast.makeText(this, R.string.contactsServiceProviderUnavailable, Toast.LENGTH_SHORT).show()
            is ProfileEvent.PhoneNumberNotFoundInPhoneContacts ->
                Toast.makeText(this, R.string.phoneNumberIsNotFoundInPhoneContacts, Toast.LENGTH_SHORT).show()
            is ProfileEvent.PhoneNumberNotFoundInCloudContacts ->
                Toast.makeText(this, R.string.phoneNumberIsNotFoundInCloudContacts, Toast.LENGTH_SHORT).show()
            is ProfileEvent.SyncingContact ->
                Toast.makeText(this, R.string.syncingContact, Toast.LENGTH_SHORT).show()
            is ProfileEvent.InsertDeviceContact ->
                startActivity(IntentFactory.insertContactIntent(this, event.name, event.email, event.phoneNumber))
            is ProfileEvent.ViewDeviceContact ->
                startActivity(IntentFactory.viewDeviceContactIntent(this, event.contactId, event.lookupKey))
            is ProfileEvent.DataLoadError -> showToast(R.string.errorGettingData)
            is ProfileEvent.VCardGenerationError -> showToast(R.string.errorGeneratingVCardData)
            is ProfileEvent.EditNewContact ->
                startActivity(IntentFactory.newDeviceContactIntent(this, event.contact, event.detail))
            is ProfileEvent.EditNewExchangeContact ->
                startActivity(IntentFactory.newMsContactIntent(this, event.contact, event.phoneType, event.phoneNumber))
            is ProfileEvent.QrCodeReady ->
                startActivity(IntentFactory.newQrProfileIntent(this, event.vcard, event.contactForAvatar))
            is ProfileEvent.VoiceCallFailed -> CallHelper.displayVoiceCallError(this, event.callResult)
        }
    }

    /**
     * Called from the popup's dismiss listener so the field does not keep a closed window; after
     * that, dismissPopupWindow has nothing left to close.
     */
    fun onPopupDismissed() {
        popupWindow = null
    }

    /**
     * Routes a confirmation by request code. An unblock runs only when the bundle is present and
     * holds an id other than -1L. A removal needs the bundle and a type that can be rebuilt from
     * its stored ordinal.
     */
    override fun onDialogConfirmed(requestCode: Int, bundle: Bundle?) {
        if (requestCode == BLOCK_REQUEST_CODE) {
            if (bundle != null) {
                // -1L is the default getLong returns when the key is absent, so a missing id means
                // nothing is unblocked.
                val phoneNumberId = bundle.getLong("BLOCK_PHONE_NUMBER_ID_EXTRA", -1L)
                if (phoneNumberId != -1L) {
                    viewModel.unblockPhoneNumber(phoneNumberId)
                }
            }
        } else if (requestCode == REMOVE_METADATA_REQUEST_CODE && bundle != null) {
            val metadataId = bundle.getLong("REMOVE_METADATA_ID_EXTRA", -1L)
            val typeOrdinal = bundle.getInt("REMOVE_METADATA_TYPE_EXTRA", -1)
            // The ordinal was written by onRemoveMetadata as type.ordinal; a null result means no
            // type could be rebuilt, and the user gets the try-again toast.
            val type = MetadataType.fromOrdinal(typeOrdinal)
            if (type == null) {
                showToast(R.string.errorOccurredTryAgain)
                return
            }
            viewModel.onRemoveMetadataRequested(metadataId, type)
        }
    }

    /**
     * Cancelling either confirmation leaves the profile unchanged.
     */
    override fun onDialogCancelled() {
    }

    /**
     * Removal first asks for confirmation. The id and the type ordinal are stored in the dialog
     * bundle so that onDialogConfirmed can rebuild the request.
     */
    override fun onRemoveMetadata(metadataId: Long, type: MetadataType) {
        val bundle = Bundle()
        bundle.putLong("REMOVE_METADATA_ID_EXTRA", metadataId)
        bundle.putInt("REMOVE_METADATA_TYPE_EXTRA", type.ordinal)
        val config = ConfirmDialog2.Config()
        config.message = getString(R.string.doYouWantToRemoveThisProfileProperty)
        config.requestCode = REMOVE_METADATA_REQUEST_CODE
        showDialogFragment(ConfirmDialog2.TAG, ConfirmDialog2.newInstance(config, bundle))
    }

    /**
     * Ignored while a save is running. Only Address and Internet open the value dialog, and every
     * other type does nothing. The entered value returns through the
     * AddMetadataValueBottomDialog_REQUEST_KEY listener.
     */
    override fun onMetadataTypeSelected(metadataType: MetadataType, subType: Int) {
        if (!viewModel.isSaveInProgress()) {
            if (metadataType == MetadataType.Address) {
                showDialogFragment(
                    "AddMetadataValueBottomDialog",
                    AddMetadataValueBottomDialog.newInstance(MetadataType.Address, subType)
                )
                return
            }
            if (metadataType == MetadataType.Internet) {
                showDialogFragment(
                    "AddMetadataValueBottomDialog",
                    AddMetadataValueBottomDialog.newInstance(MetadataType.Internet, subType)
                )
            }
        }
    }

    /**
     * Forwards the specific MBN the user picked, which may be null, to the same view model call
     * the main call button uses.
     */
    override fun onMbnCallNumber(mbnNumber: String?) {
        viewModel.onMbnSelected(mbnNumber)
    }

    override fun onMbnMessageNumber(mbnNumber: String?) {
        viewModel.sendMessage(ConversationChannel.SMS)
    }

    /**
     * Three fragment result listeners, keyed by request key and bound to this activity, so results
     * arrive only while it is started. Registering the same key again replaces the earlier
     * listener, which is why re-running this on recreation does not duplicate handling.
     */
    private fun registerResultListeners() {
        supportFragmentManager.setFragmentResultListener(
            "VCardDataSelectorBottomDialog_REQUEST_KEY", this
        ) { requestKey, bundle ->
            if (requestKey == "VCardDataSelectorBottomDialog_REQUEST_KEY") {
                // When no vCard can be read from the result, nothing is shared and no error is
                // shown.
                val vcard = VCardDataSelectorDialog.readVCard(bundle)
                if (vcard != null) {
                    // true only when the user chose FORWARD_IN_SL2; SHARE and any other mode give
                    // false.
                    val inSl2 = VCardDataSelectorDialog.readMode(bundle) ==
                            VCardDataSelectorDialog.Action.FORWARD_IN_SL2
                    // getBoolean returns false when the flag is missing, so an absent flag sends
                    // the vCard as a file.
                    val plainText = bundle.getBoolean("VCF_PLAIN_TEXT_FORMAT_RESULT")
                    // The share runs in lifecycleScope, so it is bound to this activity's
                    // lifecycle. Its callback reports success, and only a failure produces a
                    // toast.
                    val contactUseCase = ContactUseCase.getInstance()
                    if (plainText) {
                        contactUseCase.shareVcfContact(
                            lifecycleScope, this, vcard, inSl2
                        ) { success ->
                            if (!success) {
                                showToast(R.string.errorGeneratingVCardData)
                            }
                        }
                    } else {
                        contactUseCase.shareVcfAsFile(
                            lifecycleScope, this, vcard, inSl2
                        ) { success ->
                            if (!success) {
                                showToast(R.string.errorGeneratingVCardData)
                            }
                        }
                    }
                }
            }
        }

        supportFragmentManager.setFragmentResultListener(
            "AddMetadataValueBottomDialog_REQUEST_KEY", this
        ) { requestKey, bundle ->
            if (requestKey == "AddMetadataValueBottomDialog_REQUEST_KEY") {
                // The type, the raw subtype and the entered value all come from the same result
                // bundle.
                val type = AddMetadataValueBottomDialog.readMetadataTypeResult(bundle)
                // -1 is the value used when the subtype key is missing; the subtype fromValue
                // helpers turn the raw int into the subtype passed to the view model.
                val subTypeInt = bundle.getInt("METADATA_SUB_TYPE_RESULT", -1)
                val value = AddMetadataValueBottomDialog.readValueResult(bundle)

                // Only Address and Internet are saved, matching the two types for which
                // onMetadataTypeSelected opens the value dialog; Phone and Unknown are dropped.
                when (type) {
                    MetadataType.Address ->
                        viewModel.addAddress(value, MetadataType.AddressSubType.fromValue(subTypeInt))
                    MetadataType.Internet ->
                        viewModel.addInternetAddress(value, MetadataType.InternetSubType.fromValue(subTypeInt))
                    MetadataType.Phone,
                    MetadataType.Unknown -> {}
                }
            }
        }

        // The template dialog is opened by the ShowTemplateSelector event. A chosen template
        // starts a WhatsApp message, and no selection shows a snackbar explaining that a template
        // is needed.
        supportFragmentManager.setFragmentResultListener(
            "MessagingTemplatesSelectorDialog_REQUEST_KEY", this
        ) { _: String, bundle: Bundle ->
            val selectedTemplate = TemplateSelectorDialog.getSelectedTemplate(bundle)
            if (selectedTemplate != null) {
                viewModel.sendMessage(ConversationChannel.Whatsapp, selectedTemplate)
            } else {
                val snackbar = Snackbar.make(
                    viewBinding.root,
                    R.string.selectMessagingTemplateToStartWhatsappConversation,
                    Snackbar.LENGTH_LONG
                )
                // The OK action is empty because tapping a Snackbar action already dismisses the
                // snackbar.
                snackbar.setAction(R.string.ok) { }
                snackbar.show()
            }
        }
    }

    /**
     * Skipped while the activity is finishing, so no window is opened on a closing screen. If a
     * dialog is already showing, only its text changes. For example, creating-conversation
     * progress arriving during preparing-contact progress keeps one dialog with the new text. The
     * dialog cannot be cancelled, so only dismissProgressDialog closes it.
     */
    private fun showProgressDialog(@StringRes message: Int) {
        if (!isFinishing) {
            if (progressDialog?.isShowing != true) {
                val dialog = ProgressDialog(this)
                dialog.setMessage(getString(message))
                dialog.setCancelable(false)
                progressDialog = dialog
                dialog.show()
            } else {
                progressDialog?.setMessage(getString(message))
            }
        }
    }

    /**
     * Closes the dialog if it is showing and always clears the field, so a later show builds a
     * fresh dialog; with no dialog the call only resets the field.
     */
    private fun dismissProgressDialog() {
        progressDialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }
        progressDialog = null
    }

    /**
     * The dismiss listener is removed before dismissing, so onPopupDismissed is not called on top
     * of this. A popup that exists but is not showing just loses its reference.
     */
    private fun dismissPopupWindow() {
        val window = popupWindow ?: return
        if (window.isShowing) {
            window.setOnDismissListener(null)
            window.dismiss()
        }
        popupWindow = null
    }

    @SuppressLint("SetTextI18n")
    private fun bindPresenceStatus(presenceStatus: PresenceStatus?, lastSeenAt: Long?) {
        if (presenceStatus == null) return

        viewBinding.header.presenceStatus.setImageResource(presenceStatus.iconRes)
        if (presenceStatus == PresenceStatus.LastSeenAt) {
            val lastSeenLabel = getString(R.string.textLastSeenShort)
            val timestamp = lastSeenAt?.let { TimeFormatter.format(this, it, 1) }.orEmpty()
            viewBinding.statusValue.text = "$lastSeenLabel $timestamp"
        } else {
            viewBinding.statusValue.setText(presenceStatus.labelRes)
        }
        viewBinding.statusValue.setTextColor(
            ResourcesCompat.getColor(resources, presenceStatus.colorRes, null)
        )
    }

    /**
     * Rebuilds the MBN rows from scratch. Only primary entries whose type is not None are used:
     * Voice adds a call row, Messaging a message row, VoiceAndMessaging both, and any other type
     * nothing. For example, a primary Voice entry plus a non-primary Messaging entry yields a
     * single call row.
     */
    private fun bindMbnList(mbnList: List<MbnInfo>) {
        clearMbnRows(viewBinding.contactDetailsContainer)

        val primaryMbns = mbnList.filter { it.isPrimary && it.primaryType != MbnType.None.ordinal }
        for (mbn in primaryMbns) {
            when (MbnType.fromValue(mbn.primaryType)) {
                MbnType.Voice ->
                    addMbnCallRow(viewBinding.contactDetailsContainer, mbn, true, false)
                MbnType.Messaging ->
                    addMbnMessageRow(viewBinding.contactDetailsContainer, mbn, true, false)
                MbnType.VoiceAndMessaging -> {
                    addMbnCallRow(viewBinding.contactDetailsContainer, mbn, true, false)
                    addMbnMessageRow(viewBinding.contactDetailsContainer, mbn, true, false)
                }
                else -> {}
            }
        }

        viewBinding.contactDetailsContainer.mbnVoiceTitle.text = resources.getQuantityString(
            R.plurals.profVoiceMbnTitlePlural,
            1
        )
        viewBinding.contactDetailsContainer.mbnMessageTitle.text = resources.getQuantityString(
            R.plurals.profMessageMbnTitlePlural,
            1
        )
    }

    @SuppressLint("SetTextI18n")
    fun bindCommunicationCounts(history: PersonProfileViewModel.CommunicationHistory?) {
        val communicationHistory = history ?: PersonProfileViewModel.CommunicationHistory()
        viewBinding.quantityAttachedFiles.text = (communicationHistory.attachedFilesCount ?: 0).toString()

        val lastCallAt = communicationHistory.lastCallTime
        if (lastCallAt == null) {
            viewBinding.callHistoryDay.setText(R.string.thereAreNoCalls)
            viewBinding.callHistoryTime.text = ""
        } else {
            viewBinding.callHistoryDay.text = TimeFormatter.format(this, lastCallAt, 5)
            viewBinding.callHistoryTime.text = TimeFormatter.format(this, lastCallAt, 4)
        }

        val lastMessageAt = communicationHistory.lastMessageTime
        if (lastMessageAt == null) {
            viewBinding.messageHistoryDay.setText(R.string.thereAreNoMessages)
            viewBinding.messageHistoryTime.text = ""
            // Returning here leaves the "no messages" text in place and the time label blank.
            return
        }
        viewBinding.messageHistoryDay.text = TimeFormatter.format(this, lastMessageAt, 5)
        viewBinding.messageHistoryTime.text = TimeFormatter.format(this, lastMessageAt, 4)
    }

    @SuppressLint("SetTextI18n")
    fun bindDeviceContactDetails(deviceContact: DeviceContact) {
        AvatarLoader2.getInstance().loadWithInitials(
            viewBinding.header.profileAvatar,
            deviceContact.id,
            deviceContact.photoThumbnailUri,
            deviceContact.firstName,
            deviceContact.lastName ?: "",
            true,
            ImageSize.CONTACT_ITEM
        )
        // Name fallbacks: the formatted first, middle and last name; if blank, displayName; if
        // still blank, displayNameAlternative. For example, all name parts empty and displayName
        // "Ann" shows "Ann".
        var name = viewModel.formatDisplayName(deviceContact.firstName, deviceContact.lastName, deviceContact.middleName)
        if (name.isBlank()) {
            name = deviceContact.displayName
            if (name.isBlank()) {
                name = deviceContact.displayNameAlternative
            }
        }
        viewBinding.header.name.text = name
        // The title reads "formatted number - type label"; the dash is part of the template here,
        // not a string resource.
        viewBinding.header.title.text =
            "${formatPhoneNumber(deviceContact.phoneNumber)} - ${PhoneTypeFormatter.label(this, deviceContact.phoneNumberType)}"
        // Also sets up tap-to-copy on the title and the copy button, or hides the button when the
        // number is blank.
        bindPhoneCopy(deviceContact.phoneNumber)

        val email = deviceContact.email ?: ""
        // A blank email hides both the text and its copy button and removes the copy listener, so
        // no stale address can be copied.
        viewBinding.header.email.visibility = if (!email.isBlank()) View.VISIBLE else View.GONE
        viewBinding.header.email.text = email
        if (!email.isBlank()) {
            viewBinding.header.copyEmailButton.visibility = View.VISIBLE
            viewBinding.header.copyEmailButton.setOnClickListener { view -> copyEmail(view, email) }
        } else {
            viewBinding.header.copyEmailButton.visibility = View.GONE
            viewBinding.header.copyEmailButton.setOnClickListener(null)
        }

        val company = deviceContact.company ?: ""
        viewBinding.header.company.visibility = if (!company.isBlank()) View.VISIBLE else View.GONE
        viewBinding.header.company.text = company

        // The favourite and block listeners are set here because applyUiState cleared the
        // favourite one; both only notify the view model.
        viewBinding.header.favButton.setDebouncedClickListener { viewModel.onFavoriteClicked() }
        viewBinding.blockUnblockButton.setDebouncedClickListener { viewModel.onBlockUnblockPhoneNumberRequested() }
        bindNotes(deviceContact.notes)
        showAddContactButton()
    }

    fun bindExchangeContactDetails(exchangeContact: MSGraphContact) {
        // Fills the header from an Exchange contact, with a presence-aware avatar. The name falls
        // back from formatted parts to displayName, then displayNameAlternative, then a localized
        // "name not available" text. Only the first phone entry and the first email are used.
        AvatarLoader2.getInstance().loadWithPresence(
            viewBinding.header.profileAvatar, exchangeContact, true, ImageSize.USER_PROFILE, true, true
        )
        val nameView = viewBinding.header.name
        val builtName = viewModel.formatDisplayName(
            exchangeContact.firstName, exchangeContact.lastName, exchangeContact.middleName
        )
        var name: String? = if (builtName.isBlank()) exchangeContact.displayName else builtName
        if (name.isNullOrBlank()) {
            name = exchangeContact.displayNameAlternative
        }
        nameView.text = if (name.isNullOrBlank()) getString(R.string.nameIsntAvailableExchangeContact) else name

        viewBinding.header.favButton.setDebouncedClickListener { viewModel.onFavoriteClicked() }

        // getPhoneEntries yields (type, number) pairs. With no entries, the title and its copy
        // listeners keep whatever they held before.
        val phoneEntry = exchangeContact.getPhoneEntries().firstOrNull()
        if (phoneEntry != null) {
            val phoneType = phoneEntry.first
            val phone = phoneEntry.second
            viewBinding.header.title.text = getString(
                R.string.textWithTwoStringArgDashDelimiter,
                formatPhoneNumber(phone),
                getString(phoneType.labelRes)
            )
            bindPhoneCopy(phone)
        }

        // Each email entry is a pair whose second part is the address; a missing entry becomes an
        // empty string and hides the email row.
        val email = exchangeContact.emailAddresses.firstOrNull()?.second ?: ""
        if (!email.isBlank()) {
            viewBinding.header.email.text = email
            viewBinding.header.email.visibility = View.VISIBLE
            viewBinding.header.copyEmailButton.visibility = View.VISIBLE
            viewBinding.header.copyEmailButton.setOnClickListener { view -> copyEmail(view, email) }
        } else {
            viewBinding.header.email.visibility = View.GONE
            viewBinding.header.copyEmailButton.visibility = View.GONE
            viewBinding.header.copyEmailButton.setOnClickListener(null)
        }

        // Company, department and job title each add "part, " only when non-blank, and the
        // business address is appended as is. For example, company "A", blank department, job
        // title "B" and address "C" give "A, B, C".
        val companyText = StringBuilder()
            .append(exchangeContact.companyName?.let { if (it.isBlank()) null else "$it, " } ?: "")
            .append(exchangeContact.department?.let { if (it.isBlank()) null else "$it, " } ?: "")
            .append(exchangeContact.jobTitle?.let { if (it.isBlank()) null else "$it, " } ?: "")
            .append(exchangeContact.businessAddress ?: "")
            .toString()
        viewBinding.header.company.visibility = if (!companyText.isBlank()) View.VISIBLE else View.GONE
        if (!companyText.isBlank()) {
            viewBinding.header.company.text = companyText
        }

        // Builds one chip per category after clearing the old ones. The first chip gets the larger
        // start margin and the last the larger end margin, and the rest use the small one on both
        // sides. With three categories the chips get large/small, small/small and small/large.
        if (exchangeContact.categories.isNotEmpty()) {
            viewBinding.categoriesHeader.visibility = View.VISIBLE
            viewBinding.categoriesScroll.visibility = View.VISIBLE
            viewBinding.categoriesList.visibility = View.VISIBLE
            viewBinding.categoriesList.removeAllViews()
            exchangeContact.categories.forEachIndexed { index, category ->
                val chipBinding = ContactCategoryChipBinding.inflate(layoutInflater, null, false)
                chipBinding.label.text = category
                val startMargin = resources.getDimension(
                    if (index == 0) R.dimen.margin else R.dimen.marginVeryVerySmall
                ).toInt()
                val endMargin = resources.getDimension(
                    if (index == exchangeContact.categories.size - 1) R.dimen.margin else R.dimen.marginVeryVerySmall
                ).toInt()
                val verticalMargin = resources.getDimension(R.dimen.margin).toInt()
                viewBinding.categoriesList.addView(
                    chipBinding.root,
                    FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(startMargin, verticalMargin, endMargin, verticalMargin)
                    }
                )
            }
        }

        bindNotes(exchangeContact.personalNotes)
        showAddContactButton()
        viewBinding.blockUnblockButton.setDebouncedClickListener { viewModel.onBlockUnblockPhoneNumberRequested() }
    }

    /**
     * Two layouts share this method. A secure contact shows title, location, presence and MBN
     * relations. A standard contact shows its phone number, status, provider and editing actions.
     * Both end by showing the remove-contact label, hiding notes and setting the favourite, media
     * and block listeners.
     */
    fun bindContactDetails(contact: Contact2) {
        if (contact.isSecure) {
            // A secure contact's avatar is looked up by member id, with -1L in the standard slot.
            AvatarLoader2.getInstance().loadWithSize(
                viewBinding.header.profileAvatar, contact.memberId, -1L, true, ImageSize.USER_PROFILE
            )
            viewBinding.header.name.text =
                viewModel.formatDisplayName(contact.firstName, contact.lastName, contact.middleName)

            val title = contact.title ?: ""
            viewBinding.header.title.visibility = if (!title.isBlank()) View.VISIBLE else View.GONE
            viewBinding.header.title.text = title

            val email = contact.email ?: ""
            viewBinding.header.email.text = email
            if (!email.isBlank()) {
                viewBinding.header.email.visibility = View.VISIBLE
                viewBinding.header.copyEmailButton.visibility = View.VISIBLE
                viewBinding.header.copyEmailButton.setOnClickListener { view -> copyEmail(view, email) }
            } else {
                viewBinding.header.email.visibility = View.GONE
                viewBinding.header.copyEmailButton.visibility = View.GONE
                viewBinding.header.copyEmailButton.setOnClickListener(null)
            }

            val company = contact.company ?: ""
            viewBinding.header.company.visibility = if (!company.isBlank()) View.VISIBLE else View.GONE
            viewBinding.header.company.text = company

            viewBinding.contactDetailsContainer.locationText.text = formatLocation(contact.locationId)
            // The raw status value goes through app.presence.PresenceStatus before it becomes the
            // UI PresenceStatus that bindPresenceStatus uses.
            bindPresenceStatus(PresenceStatus.fromStatus(app.presence.PresenceStatus.fromValue(contact.presenceStatus)), contact.lastSeen)
            // Null relations are treated as an empty list, which clears the MBN rows.
            bindMbnList(contact.relations ?: emptyList())
        } else {
            AvatarLoader2.getInstance().loadWithSize(
                viewBinding.header.profileAvatar, -1L, contact.standardId, true, ImageSize.USER_PROFILE
            )
            viewBinding.header.name.text =
                viewModel.formatDisplayName(contact.firstName, contact.lastName, contact.middleName)

            // Without a phone type the title is just the formatted number, with no dash and no
            // label.
            val phoneType = contact.phoneType
            if (phoneType != null) {
                viewBinding.header.title.text = getString(
                    R.string.textWithTwoStringArgDashDelimiter,
                    formatPhoneNumber(contact.phoneNumber),
                    getString(phoneType.labelRes)
                )
            } else {
                viewBinding.header.title.text = formatPhoneNumber(contact.phoneNumber)
            }
            bindPhoneCopy(contact.phoneNumber)

            val email = contact.email ?: ""
            viewBinding.header.email.visibility = if (!email.isBlank()) View.VISIBLE else View.GONE
            viewBinding.header.email.text = email
            if (!email.isBlank()) {
                viewBinding.header.copyEmailButton.visibility = View.VISIBLE
                viewBinding.header.copyEmailButton.setOnClickListener { view -> copyEmail(view, email) }
            } else {
                viewBinding.header.copyEmailButton.visibility = View.GONE
                viewBinding.header.copyEmailButton.setOnClickListener(null)
            }

            val company = contact.company ?: ""
            viewBinding.header.company.visibility = if (!company.isBlank()) View.VISIBLE else View.GONE
            viewBinding.header.company.text = company

            bindStandardContactStatus(contact.contactStatus)
            // The provider name is looked up by getProviderName from the contact's provider value.
            viewBinding.standardContactProviderValue.text = getProviderName(this, contact.provider)

            // Avatar, edit and sync actions exist only for standard contacts, and they are keyed
            // by standardId. applyUiState clears them again on its next emission.
            viewBinding.header.changeAvatarButton.setOnClickListener { showAvatarOptions(contact.standardId) }
            viewBinding.header.profileAvatar.setOnClickListener { showAvatarOptions(contact.standardId) }
            viewBinding.header.editButton.setOnClickListener { openStandardContactEditor(contact.standardId) }
            viewBinding.header.syncButton.setDebouncedClickListener { showSyncPopup(it) }
            // Address and Internet adding open their pickers only when no save is in progress, the
            // same guard onMetadataTypeSelected applies.
            viewBinding.contactDetailsContainer.addAddressButton.setOnClickListener {
                if (!viewModel.isSaveInProgress()) {
                    setupAddressSpinner(viewBinding.contactDetailsContainer)
                }
            }
            viewBinding.contactDetailsContainer.addInternetButton.setOnClickListener {
                if (!viewModel.isSaveInProgress()) {
                    setupInternetSpinner(viewBinding.contactDetailsContainer)
                }
            }
        }
        showRemoveContactButton()
        // Contact2 profiles never show notes; null hides both the notes title and value.
        bindNotes(null)
        viewBinding.header.favButton.setDebouncedClickListener { viewModel.onFavoriteClicked() }
        viewBinding.viewMediaButton.setOnClickListener {
            // The media screen gets the same id the avatar used, memberId for secure contacts and
            // standardId for the rest, plus the secure flag.
            openMedia(if (contact.isSecure) contact.memberId else contact.standardId, contact.isSecure)
        }
        viewBinding.blockUnblockButton.setDebouncedClickListener { viewModel.onBlockUnblockPhoneNumberRequested() }
    }

    fun bindMemberDetails(member: Member) {
        // Fills the header from a member. No middle name is passed, and the add or remove label
        // follows isInContacts.
        AvatarLoader2.getInstance().loadWithModel(viewBinding.header.profileAvatar, member, true, ImageSize.USER_PROFILE)
        viewBinding.header.name.text = viewModel.formatDisplayName(member.firstName, member.lastName, "")

        val title = member.title ?: ""
        viewBinding.header.title.visibility = if (!title.isBlank()) View.VISIBLE else View.GONE
        viewBinding.header.title.text = title

        val email = member.email ?: ""
        viewBinding.header.email.visibility = if (!email.isBlank()) View.VISIBLE else View.GONE
        viewBinding.header.email.text = email
        if (!email.isBlank()) {
            viewBinding.header.copyEmailButton.visibility = View.VISIBLE
            viewBinding.header.copyEmailButton.setOnClickListener { view -> copyEmail(view, email) }
        } else {
            viewBinding.header.copyEmailButton.visibility = View.GONE
            viewBinding.header.copyEmailButton.setOnClickListener(null)
        }

        viewBinding.header.company.visibility = View.VISIBLE
        viewBinding.header.company.text = ""
        viewBinding.contactDetailsContainer.locationText.text = formatLocation(member.locationId)
        viewBinding.header.favButton.setDebouncedClickListener { viewModel.onFavoriteClicked() }
        // The member's presence and last-seen time feed the same indicator path used for secure
        // contacts.
        bindPresenceStatus(PresenceStatus.fromStatus(member.presenceStatus), member.lastSeenMillis)
        bindMbnList(member.mbns)
        if (member.isInContacts) {
            showRemoveContactButton()
        } else {
            showAddContactButton()
        }
        bindNotes(null)
        // The media screen for a member is always opened in secure mode with the member id.
        viewBinding.viewMediaButton.setOnClickListener { openMedia(member.memberId, true) }
    }

    fun showAvatarOptions(standardContactId: Long?) {
        // A null id opens the generic avatar dialog; any id opens the dialog for that standard
        // contact.
        val dialog = if (standardContactId == null) {
            ChangeAvatarDialog.newInstance()
        } else {
            ChangeAvatarDialog.forStandardContact(standardContactId)
        }
        showDialogFragment(ChangeAvatarDialog.TAG, dialog)
    }

    fun openStandardContactEditor(standardContactId: Long) {
        startActivity(IntentFactory.newEditStandardContactIntent(this, standardContactId))
    }

    fun openMedia(id: Long, isSecure: Boolean) {
        // Opens shared files for the given id, where the secure flag says whether it is a member
        // id or a standard contact id.
        startActivity(IntentFactory.newSharedFilesForUserIntent(this, id, isSecure))
    }

    fun showSyncPopup(anchorView: View) {
        // Any earlier popup is closed first, so only one exists.
        dismissPopupWindow()
        // Device sync depends on isLicensed and Exchange sync on isSl2Enabled. When neither is
        // allowed, a policy toast replaces the popup, and an option that is not allowed is hidden
        // from it.
        val canSyncWithDevice = viewModel.isLicensed()
        val canSyncWithExchange = viewModel.isSl2Enabled()
        if (!canSyncWithDevice && !canSyncWithExchange) {
            Toast.makeText(this, R.string.notAllowedByPolicy, Toast.LENGTH_SHORT).show()
            return
        }
        val popupBinding = SyncStandardContactPopupBinding.inflate(layoutInflater, null, false)
        val window: PopupWindow = MAMPopupWindow(
            popupBinding.root,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // ColorDrawable(0) is fully transparent, so only the inflated layout is drawn.
        window.setBackgroundDrawable(ColorDrawable(0))
        window.isOutsideTouchable = false
        // Focusable, so the popup takes touches and the back key. Outside touches are not allowed
        // to close it.
        window.isFocusable = true
        window.elevation = 20.0f
        popupWindow = window
        // Clears popupWindow when the popup closes by any route.
        window.setOnDismissListener { onPopupDismissed() }
        if (canSyncWithDevice) {
            popupBinding.syncWithDeviceContacts.setOnClickListener {
                // The sync request is sent before the popup closes; the popup plays no further
                // part in the sync.
                viewModel.onSyncStandardContactWithDeviceContacts()
                dismissPopupWindow()
            }
        } else {
            popupBinding.syncWithDeviceContacts.visibility = View.GONE
        }
        if (canSyncWithExchange) {
            popupBinding.syncWithExchangeContacts.setOnClickListener {
                viewModel.onSyncStandardContactWithO365Contacts()
                dismissPopupWindow()
            }
        } else {
            popupBinding.syncWithExchangeContacts.visibility = View.GONE
        }
        // Shown anchored below the view passed in, which is the header's sync button.
        popupWindow?.showAsDropDown(anchorView)
    }

    fun bindFavoriteState(isFavorite: Boolean) {
        // Icon, tint and content description all switch together, so screen readers announce the
        // same state the star shows.
        val favButton = viewBinding.header.favButton
        favButton.setImageDrawable(
            getDrawable(if (isFavorite) R.drawable.star_filled_48px else R.drawable.star_outlined_48px)
        )
        favButton.setColorFilter(getColor(if (isFavorite) R.color.yellow else R.color.white))
        favButton.contentDescription =
            getString(if (isFavorite) R.string.favoriteContact else R.string.contactIsNotFavorite)
    }

    fun bindWhatsappChannel(hasWhatsappChannel: Boolean) {
        // When hidden, the click listener is also removed, so the button cannot start a WhatsApp
        // message.
        viewBinding.whatsappMessageActionBtn.visibility = if (hasWhatsappChannel) View.VISIBLE else View.GONE
        if (hasWhatsappChannel) {
            viewBinding.whatsappMessageActionBtn.setDebouncedClickListener {
                viewModel.sendMessage(ConversationChannel.Whatsapp)
            }
            viewBinding.whatsappMessageActionBtn.ensureAccessible()
            return
        }
        viewBinding.whatsappMessageActionBtn.setOnClickListener(null)
    }

    fun bindNotes(value: String?) {
        // Null or blank notes hide both the title and the value; the text is still set, to "" for
        // null.
        val hasNotes = !value.isNullOrBlank()
        viewBinding.contactDetailsContainer.notesTitle.visibility = if (hasNotes) View.VISIBLE else View.GONE
        viewBinding.contactDetailsContainer.notesValue.visibility = if (hasNotes) View.VISIBLE else View.GONE
        viewBinding.contactDetailsContainer.notesValue.text = value ?: ""
    }

    fun bindBlockButtonLabel(isBlocked: Boolean) {
        // The label follows the blocked flag from the view model; tapping always goes to the same
        // view model request.
        viewBinding.blockUnblockButton.setText(if (isBlocked) R.string.unBlockNumber else R.string.blockNumber)
    }

    fun bindPhoneCopy(phone: String?) {
        // INVISIBLE keeps the copy button's space in the layout when there is no number. Title and
        // button then lose their copy listeners; otherwise both copy the same number.
        viewBinding.header.copyTitleButton.visibility =
            if (phone.isNullOrBlank()) View.INVISIBLE else View.VISIBLE
        if (!phone.isNullOrBlank()) {
            viewBinding.header.title.setOnClickListener { view -> copyPhone(view, phone) }
            viewBinding.header.copyTitleButton.setOnClickListener { view -> copyPhone(view, phone) }
            return
        }
        viewBinding.header.title.setOnClickListener(null)
        viewBinding.header.copyTitleButton.setOnClickListener(null)
    }

    fun bindStandardContactStatus(status: ContactStatus?) {
        // A null status hides header and value, while the text is still filled from statusText.
        viewBinding.standardContactStatusHeader.visibility = if (status != null) View.VISIBLE else View.GONE
        viewBinding.standardContactStatusValue.visibility = if (status != null) View.VISIBLE else View.GONE
        viewBinding.standardContactStatusValue.text = status.statusText(this)
    }

    fun showAddContactButton() {
        // Both add and remove helpers make the container visible; applyUiState can hide it again
        // on its next emission.
        viewBinding.addRemoveContactButtonContainer.visibility = View.VISIBLE
        viewBinding.addRemoveContactButton.setText(R.string.addContact)
    }

    fun showRemoveContactButton() {
        viewBinding.addRemoveContactButtonContainer.visibility = View.VISIBLE
        viewBinding.addRemoveContactButton.setText(R.string.removeContact)
    }

    /**
     * Reads the intent in a fixed order. A member id is always required. Then come an SL2 contact
     * id with its secure flag, a Member, a DeviceContact and an MSGraphContact, and the first one
     * present starts the matching init. If several are put, only the first in this order is used.
     */
    private fun loadProfileFromIntent(): Boolean {
        val currentMemberId = intent.getCurrentMemberIdParam()
        // A missing extra gives null, and -1L is what the reader returns when the extra is there
        // but holds no long; either stops loading.
        if (currentMemberId == null || currentMemberId == -1L) {
            LogHelper.debugCategorized("PersonProfileActivity", null, "Error opening profile. getCurrentMemberIdParam=$currentMemberId")
            return false
        }

        val sl2ContactIdParam = intent.readSl2ContactIdExtra()
        val sl2ContactIsSecureParam = intent.readSl2SecureExtra()
        // The id path needs both the id and the secure flag. An id without its flag falls through
        // to the later sources.
        if (sl2ContactIdParam != null &&
            sl2ContactIdParam != -1L &&
            sl2ContactIsSecureParam != null
        ) {
            viewModel.initForSL2Contact(currentMemberId, sl2ContactIdParam, sl2ContactIsSecureParam, true)
            return true
        }

        val sl2MemberParam = intent.readSl2MemberExtra()
        if (sl2MemberParam != null) {
            viewModel.initForMember(currentMemberId, sl2MemberParam)
            return true
        }

        val deviceContactParam = intent.readDeviceContactExtra()
        if (deviceContactParam != null) {
            viewModel.initForDeviceContact(currentMemberId, deviceContactParam)
            return true
        }

        val exchangeContactParam = intent.readExchangeContactExtra()
        if (exchangeContactParam != null) {
            viewModel.initForExchangeContact(currentMemberId, exchangeContactParam)
            return true
        }

        // Only an explicit false selects the standard-contact message; a missing flag or true
        // shows the member message. For example, no extras except the member id leads to "member
        // not found".
        val messageId = if (sl2ContactIsSecureParam == false) {
            R.string.standardContactNotFound
        } else {
            R.string.memberNotFound
        }
        Toast.makeText(this, messageId, Toast.LENGTH_LONG).show()
        // The log records the two SL2 values but only whether each object extra was null, never
        // their contents.
        LogHelper.debugCategorized(
            "PersonProfileActivity",
            null,
            "Error configuring person profile screen. " +
                    "params: sl2ContactIdParam=$sl2ContactIdParam, " +
                    "sl2ContactIsSecureParam=$sl2ContactIsSecureParam, " +
                    "sl2MemberParam[isNull]=${sl2MemberParam == null}, " +
                    "deviceContactParam[isNull]=${deviceContactParam == null}, " +
                    "exchangeContactParam[isNull]=${exchangeContactParam == null}"
        )
        return false
    }

    /**
     * Using hasExtra separates "not given" (null) from a given value, which getLongExtra alone
     * cannot do.
     */
    private fun Intent.getCurrentMemberIdParam(): Long? {
        if (hasExtra("CURRENT_MEMBER_ID_PARAM")) {
            return getLongExtra("CURRENT_MEMBER_ID_PARAM", -1L)
        }
        return null
    }

    /**
     * No hasExtra check is needed here: getSerializableExtra gives null for a missing key, and the
     * safe cast gives null for a wrong type.
     */
    private fun Intent.readDeviceContactExtra(): DeviceContact? =
        getSerializableExtra("DEVICE_CONTACT_PARAM") as? DeviceContact

    private fun Intent.readExchangeContactExtra(): MSGraphContact? {
        if (hasExtra("EXCHANGE_CONTACT_PARAM")) {
            return getSerializableExtra("EXCHANGE_CONTACT_PARAM") as? MSGraphContact
        }
        return null
    }

    private fun Intent.readSl2ContactIdExtra(): Long? {
        if (hasExtra("SL2_CONTACT_ID_PARAM")) {
            return getLongExtra("SL2_CONTACT_ID_PARAM", -1L)
        }
        return null
    }

    private fun Intent.readSl2MemberExtra(): Member? {
        if (hasExtra("SL2_MEMBER_PARAM")) {
            return getSerializableExtra("SL2_MEMBER_PARAM") as? Member
        }
        return null
    }

    /**
     * getBooleanExtra's default of false applies only when the key exists without a boolean value;
     * a missing key gives null.
     */
    private fun Intent.readSl2SecureExtra(): Boolean? {
        if (hasExtra("SL2_CONTACT_IS_SECURE_PARAM")) {
            return getBooleanExtra("SL2_CONTACT_IS_SECURE_PARAM", false)
        }
        return null
    }

    /**
     * Writers for the extras that loadProfileFromIntent reads. Each one stores the member id plus
     * exactly one profile source under the same key strings the readers use.
     */
    companion object {
        const val TAG = "PersonProfileActivity"

        @JvmStatic
        fun putSl2ContactExtra(
            intent: Intent,
            currentMemberId: Long,
            entityId: Long,
            isSecure: Boolean
        ) {
            intent.putExtra("CURRENT_MEMBER_ID_PARAM", currentMemberId)
            intent.putExtra("SL2_CONTACT_ID_PARAM", entityId)
            intent.putExtra("SL2_CONTACT_IS_SECURE_PARAM", isSecure)
        }

        @JvmStatic
        fun putSl2MemberExtra(
            intent: Intent,
            currentMemberId: Long,
            member: Member
        ) {
            intent.putExtra("CURRENT_MEMBER_ID_PARAM", currentMemberId)
            intent.putExtra("SL2_MEMBER_PARAM", member)
        }

        @JvmStatic
        fun putDeviceContactExtra(
            intent: Intent,
            currentMemberId: Long,
            deviceContact: DeviceContact
        ) {
            intent.putExtra("CURRENT_MEMBER_ID_PARAM", currentMemberId)
            intent.putExtra("DEVICE_CONTACT_PARAM", deviceContact)
        }

        @JvmStatic
        fun putExchangeContactExtra(
            intent: Intent,
            currentMemberId: Long,
            exchangeContact: MSGraphContact
        ) {
            intent.putExtra("CURRENT_MEMBER_ID_PARAM", currentMemberId)
            intent.putExtra("EXCHANGE_CONTACT_PARAM", exchangeContact)
        }
    }
}
