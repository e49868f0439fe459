package app.contact

import android.content.Context
import app.chat.ConversationType
import app.client.VoiceManager
import app.contacts2.ContactFavoriteUpdate
import app.conversation.Conversation
import app.conversation.ConversationChannel
import app.image.CallHelper
import app.model3.Contact2
import app.model4.ContactResult
import app.navigation.IntentFactory
import app.network.ConnectivityError
import app.request.CreateConversationRequest
import app.request.UpdateStandardContactProfileRequest
import com.dravenex.sl2_valritor.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import messaging.MessagingTemplateSelectable
import vcard.VcfContact

class ContactUseCase {

private fun callToStandardContactCoroutine(
callback: (VoiceManager.VoiceResult) -> Unit,
contactId: Long,
standardId: Long,
phoneNumber: String,
phoneType: String
) {
val result = CallHelper.callStandardContactWithNumber(contactId, standardId, phoneNumber, phoneType)
callback(result)
}

private fun shareVcfAsText(vcf: VcfContact, forward: Boolean, context: Context, callback: (Boolean) -> Unit) {
val body = vcf.toDisplayText(appContext)
// A blank body is reported as failure without opening any share screen.
if (body.isBlank()) {
ctLog.log(logTag, "shareVcfAsText: VCF Plain text is empty")
callback(false)
return
}
if (forward) {
callback(shareForwardToActivity(context, emptyList(), body))
} else {
val intent = IntentFactory.newShareTextChooserIntent(
context,
body,
stringProvider.getString(R.string.shareIntentChooserTitle)
)
if (intent != null) {
context.startActivity(intent)
callback(true)
} else {
ctLog.log(logTag, "shareVcfAsText: Intent is null")
callback(false)
}
}
}

private fun createGroupConversationStage(callback: (Long?, String?, Boolean?) -> Unit) {
// This always signals that a template is needed and carries no id or message.
callback(null, null, true)
}

private fun launchGroupConversationCallback(
scope: CoroutineScope,
isDispatch: Boolean,
registeredContacts: List<Long>,
conversationChannel: ConversationChannel?,
template: MessagingTemplateSelectable?,
contactUseCase: ContactUseCase,
sl2ID: Long,
callback: (Long?, String?, Boolean?) -> Unit,
result: Conversation?,
status: ConnectivityError
) {
launchGroupConversation(scope, isDispatch, registeredContacts, conversationChannel, template, contactUseCase, sl2ID, callback, result, status)
}

private fun launchGroupConversation(
scope: CoroutineScope,
isDispatch: Boolean,
registeredContacts: List<Long>,
conversationChannel: ConversationChannel?,
template: MessagingTemplateSelectable?,
contactUseCase: ContactUseCase,
sl2ID: Long,
callback: (Long?, String?, Boolean?) -> Unit,
result: Conversation?,
status: ConnectivityError
) {
scope.launch {
when {
// A conversation counts as created only when it is non-null, valid and has an id above zero. Any
// other result falls through to the error branches.
result != null && result.isValid() && result.getConversationId() > 0 -> {
// These are the same conditions as the template check before creation, but with a template now
// present. The template is sent before the caller gets the conversation id.
if (isDispatch &&
registeredContacts.isNotEmpty() &&
conversationChannel == ConversationChannel.Whatsapp &&
template != null &&
!contactUseCase.secureSl2Configuration.isMemberOf(sl2ID)
) {
contactUseCase.sendTemplateMessage(sl2ID, result.getConversationId(), template)
}
callback(result.getConversationId(), null, null)
}

// A missing connection takes priority over the result's own error text. When the result is null,
// the callback gets a null message.
status == ConnectivityError.NO_INTERNET_CONNECTION -> {
callback(null, contactUseCase.getNoNetworkMessage(), null)
}

else -> callback(null, result?.errorText(), null)
}
}
}

private suspend fun createGroupConversation(
isDispatch: Boolean,
registeredIds: List<Long>,
conversationChannel: ConversationChannel?,
template: MessagingTemplateSelectable?,
sl2ID: Long,
conversationType: ConversationType,
subject: String,
callback: (Long?, String?, Boolean?) -> Unit,
scope: CoroutineScope,
contactIds: List<Long>
) {
// A WhatsApp dispatch to standard contacts needs a template unless the user is a member of this
// sl2ID. If none is given, no conversation is created and the third callback argument reports true
// instead.
val needsTemplate = isDispatch &&
registeredIds.isNotEmpty() &&
conversationChannel == ConversationChannel.Whatsapp &&
template == null &&
!secureSl2Configuration.isMemberOf(sl2ID)
if (needsTemplate) {
withContext(mainDispatcher) { callback(null, null, true) }
return
}
// Member lists are set only when non-empty and are de-duplicated. The channel applies only to
// Dispatch conversations.
val params = CreateConversationRequest(sl2ID).apply {
type = conversationType
this.subject = subject
if (contactIds.isNotEmpty()) {
registeredMemberIds = ArrayList(contactIds.distinct())
}
if (registeredIds.isNotEmpty()) {
if (conversationType == ConversationType.Dispatch) {
channel = conversationChannel
}
standardContactIds = ArrayList(registeredIds.distinct())
}
}
ptShimTxConversation.createConversation(params) { conversation, status ->
launchGroupConversation(
scope,
isDispatch,
registeredIds,
conversationChannel,
template,
this,
sl2ID,
callback,
conversation,
status
)
}
}

private fun launchHiddenStatusUpdateCallback(
scope: CoroutineScope,
callback: (Boolean, String?) -> Unit,
contactUseCase: ContactUseCase,
error: ConnectivityError,
result: ContactResult?
) {
launchHiddenStatusUpdate(scope, callback, contactUseCase, error, result)
}

private fun launchHiddenStatusUpdate(
scope: CoroutineScope,
callback: (Boolean, String?) -> Unit,
contactUseCase: ContactUseCase,
error: ConnectivityError,
result: ContactResult?
) {
scope.launch {
// A valid result counts as success whatever the connectivity status is.
if (result != null && result.isValid()) {
callback(true, null)
} else if (error == ConnectivityError.NO_INTERNET_CONNECTION) {
callback(false, contactUseCase.getNoNetworkMessage())
} else {
callback(false, result?.errorText())
}
}
}

private fun updateContactFavoriteStatusCallback(
result: ContactFavoriteUpdate?,
callback: (Boolean, String?) -> Unit,
errorStatus: ConnectivityError
) {
when {
// A null result or a null isSuccess counts as failure.
result?.isSuccess == true -> {
callback(true, null)
}

errorStatus == ConnectivityError.NO_INTERNET_CONNECTION -> {
callback(false, getNoNetworkMessage())
}

else -> callback(false, result?.errorMessage)
}
}

private fun updateStandardContactHiddenStatus(
contact: Contact2,
standardId: Long,
context: ContactUseCase,
hidden: Boolean,
scope: CoroutineScope,
callback: (Boolean, String?) -> Unit
) {
val (phoneNumber, phoneNumberExtension) = contact.getPhoneNumberParts()
// Every profile field is copied from the contact so that only isHidden changes. Any field left
// unset here would be sent without its current value.
val contactProfile = UpdateStandardContactProfileRequest(standardId).apply {
id = contact.getStandardId()
this.phoneNumber = phoneNumber
this.phoneNumberExteion = phoneNumberExtension
isEmailChecked = contact.getEmail()
firstName = contact.getFirstName()
middleName = contact.getMiddleName()
lastName = contact.getLastName()
company = contact.getCompany()
isHidden = hidden
this.phoneType = contact.getPhoneType()
thumbnail = contact.getThumbnail()
providerId = contact.getProvider()
}
context.ptShimTxContact.updateStandardContact(contactProfile) { result, status ->
launchHiddenStatusUpdate(scope, callback, context, status, result)
}
}
}
