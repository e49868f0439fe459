package com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.person_profile

import android.content.Intent
import app.bridge3.MSGraphContact
import app.client.VoiceManager
import app.contact3.ContactDetail
import app.contacts6.ContactListItem
import app.model3.Contact2
import app.model3.MetadataType
import vcard.VcfContact

/** One-shot UI events PersonProfileActivity acts on in handleUiEvent. */
sealed class ProfileEvent {
    object ShowPreparingContactProgress : ProfileEvent()
    object ShowCreatingConversationProgress : ProfileEvent()
    object ShowRemovingContactProgress : ProfileEvent()
    object ShowAddingContactProgress : ProfileEvent()
    object HideProgress : ProfileEvent()
    object Close : ProfileEvent()
    data class ContactNotFound(val isMember: Boolean) : ProfileEvent()
    data class ShowError(val message: String?) : ProfileEvent()
    data class LaunchAction(val action: Intent) : ProfileEvent()
    object NoNetwork : ProfileEvent()
    /** options is the member id the template selector is opened for. */
    data class ShowTemplateSelector(val options: Long) : ProfileEvent()
    data class OpenConversation(val conversationId: Long) : ProfileEvent()
    data class ReloadAvatar(val id: Long, val isSecure: Boolean) : ProfileEvent()
    object PhoneNumberUnblocked : ProfileEvent()
    object PhoneNumberBlocked : ProfileEvent()
    data class ConfirmUnblockPhoneNumber(val phoneNumberId: Long, val phoneNumber: String?) : ProfileEvent()
    /** phoneNumbers is the member id and title the phone number BlockPhoneNumberDialog is opened with. */
    data class ShowBlockPhoneNumberDialog(val phoneNumbers: Long, val title: String?) : ProfileEvent()
    data class ShareVCard(val vcard: VcfContact) : ProfileEvent()
    data class ShowQrCode(val title: String?, val content: String) : ProfileEvent()
    object ContactAdded : ProfileEvent()
    object ContactRemoved : ProfileEvent()
    object ReadContactsPermissionRequired : ProfileEvent()
    object ExchangeSignInRequired : ProfileEvent()
    object ContactsServiceUnavailable : ProfileEvent()
    object PhoneNumberNotFoundInPhoneContacts : ProfileEvent()
    object PhoneNumberNotFoundInCloudContacts : ProfileEvent()
    object SyncingContact : ProfileEvent()
    data class InsertDeviceContact(val name: String?, val email: String?, val phoneNumber: String?) : ProfileEvent()
    data class ViewDeviceContact(val contactId: Long, val lookupKey: String?) : ProfileEvent()
    object DataLoadError : ProfileEvent()
    object VCardGenerationError : ProfileEvent()
    /** Opens the standard contact editor filled from a device contact that could not be added. */
    data class EditNewContact(val contact: Contact2, val detail: ContactDetail) : ProfileEvent()
    /** Opens the standard contact editor filled from a Graph contact that could not be added. */
    data class EditNewExchangeContact(val contact: MSGraphContact, val phoneNumber: String, val phoneType: MetadataType.PhoneType) : ProfileEvent()
    data class QrCodeReady(val vcard: VcfContact, val contactForAvatar: ContactListItem?) : ProfileEvent()
    data class VoiceCallFailed(val callResult: VoiceManager.VoiceResult) : ProfileEvent()
}
