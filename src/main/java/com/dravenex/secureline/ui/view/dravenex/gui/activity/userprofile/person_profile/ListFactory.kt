/*
 * Lists every case the person profile code can signal as one closed type: objects stand for cases
 * that carry no data, and data classes hold the values a handler needs. Because the class is
 * sealed, a `when` over it can be exhaustive without an else branch, and adding a subclass breaks
 * such checks until it is handled.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.person_profile

import app.bridge3.MSGraphContact
import app.client.VoiceManager
import app.contact3.ContactDetail
import app.contacts6.ContactListItem
import app.contacts.history.DeviceContact
import app.model3.MetadataType
import vcard.VcfContact

sealed class ListFactory {
    object Idle : ListFactory()
    object Cancelled : ListFactory()
    object Closed : ListFactory()
    object ContactDeleted : ListFactory()
    object PhoneNumberPrefilled : ListFactory()
    object Dismissed : ListFactory()
    /**
     * Data class equality means two instances match only when both the contact and the chosen
     * detail are equal.
     */
    data class DeviceContactIsNotAdded(val contact: DeviceContact, val phoneInfo: ContactDetail) : ListFactory()
    object PhoneAddedSuccess : ListFactory()
    /**
     * errorText defaults to null, so ErrorApi() is valid and handlers must allow for no message.
     */
    data class ErrorApi(val errorText: String? = null) : ListFactory()
    object Resent : ListFactory()
    object Reset : ListFactory()
    object Finished : ListFactory()
    data class ExchangeContactIsNotAdded(val contact: MSGraphContact, val phoneNumber: String, val phoneType: MetadataType.PhoneType) : ListFactory()
    object NavigateBack : ListFactory()
    object InProgress : ListFactory()
    object Refresh : ListFactory()
    data class OnContactAvatarUpdated(val contactId: Long, val isSecure: Boolean) : ListFactory()
    data class OpenConversationScreen(val convId: Long) : ListFactory()
    object PermissionDenied : ListFactory()
    data class ProfileIsNotFound(val isSecure: Boolean) : ListFactory()
    data class RequestWhatsappTemplateToInitiateConversation(val currentMemberId: Long) : ListFactory()
    object ShowActionsMenu : ListFactory()
    data class ShowBlockPhoneNumberDialog(val currentMemberId: Long, val phoneNumberToBlock: String) : ListFactory()
    object ShowEditScreen : ListFactory()
    /**
     * Only contactForAvatar is nullable, so this case can be raised without a list item.
     */
    data class ShowQRCodeActivity(val vcfContact: VcfContact, val contactForAvatar: ContactListItem?) : ListFactory()
    object ShowShareDialog : ListFactory()
    /**
     * phoneNumber may be null; only tordaTraNumberId is always present.
     */
    data class ShowUnblockPhoneNumberDialog(val tordaTraNumberId: Long, val phoneNumber: String?) : ListFactory()
    data class ShowVcardDataSelectorDialog(val vcfContact: VcfContact, val isSecure: Boolean) : ListFactory()
    object ShowWarning : ListFactory()
    object Updated : ListFactory()
    /**
     * Carries the VoiceManager result unchanged; no mapping happens here.
     */
    data class VoiceError(val callResult: VoiceManager.VoiceResult) : ListFactory()
}
