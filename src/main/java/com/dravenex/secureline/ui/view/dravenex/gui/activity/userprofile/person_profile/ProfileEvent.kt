package com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.person_profile

import android.content.Intent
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
}
