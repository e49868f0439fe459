package app.contact

import app.conversation.ConversationChannel
import app.model4.StandardContact
import app.notify.SyncResult
import app.bridge3.MSGraphContact
import contact.getPhoneEntries
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import messaging.MessagingTemplateSelectable

/**
 * Only the first phone entry is used. If there is none, or it fails to parse, onResult(null, null,
 * null) is reported and nothing is saved.
 */
internal suspend fun ContactUseCase.messageExchangeContactCoroutine(
    standard: MSGraphContact,
    scope: CoroutineScope,
    workplaceAdminContactId: Long,
    conversationId: ConversationChannel?,
    messageType: MessagingTemplateSelectable?,
    shouldOperateImmediately: Boolean,
    onTransact: () -> Unit,
    onResult: (Long?, String?, Boolean?) -> Unit
) {
    val phones = standard.getPhoneEntries()
    val selectedPhone = phones.firstOrNull()
    if (selectedPhone == null) {
        onResult(null, null, null)
        return
    }

    val phoneType = selectedPhone.first
    val phoneValue = selectedPhone.second
    val parsedPhone = parsePhoneNumber(phoneValue, workplaceAdminContactId)
    if (parsedPhone == null) {
        onResult(null, null, null)
        return
    }

    val cleanNumber = parsedPhone.phoneNumberInternational
    val existing = findStandardContact(cleanNumber, workplaceAdminContactId)
    // A deleted match counts as absent, so a new contact is saved instead of messaging the deleted
    // one.
    if (existing != null && !existing.isDeleted) {
        sendMessageToContact(
            coroutineScope = scope,
            workplaceAdminContactId = workplaceAdminContactId,
            standardId = existing.standardId,
            addressed2 = false,
            conversationId = conversationId,
            messageType = messageType,
            shouldOperateImmediately = shouldOperateImmediately,
            onTransact = onTransact,
            onResult = onResult
        )
    } else {
        // onTransact fires before the save starts, not when it completes.
        onTransact()
        val request = buildExchangeContact(
            standard = standard,
            workplaceAdminContactId = workplaceAdminContactId,
            phoneNumber = cleanNumber,
            phoneType = phoneType,
            force = parsedPhone.hasExtension
        )
        val sync = ptShimTxContact
        val owner = workplaceAdminContactId
        val pair = request
        // Once the contact is saved, the follow-up runs in a new coroutine on the caller's scope
        val callback: (SyncResult, StandardContact?) -> Unit =
            { syncResult, contact ->
                scope.launch {
                    handleSavedExchangeContact(
                        contact,
                        scope,
                        owner,
                        conversationId,
                        messageType,
                        shouldOperateImmediately,
                        onTransact,
                        onResult,
                        syncResult
                    )
                }
            }
        sync.saveContact(pair, callback)
    }

    // This runs after either branch. A number with an extension also gets a second contact saved
    // with the extension kept.
    if (parsedPhone.hasExtension) {
        withContext(ioDispatcher) {
            existingContactLookupCoroutine(workplaceAdminContactId, parsedPhone)
        }?.let {
            // An existing match found by the lookup ends the call, so the extension variant is not
            // saved again.
            return
        }
        val exchangeReq = buildExchangeContact(
            standard = standard,
            workplaceAdminContactId = workplaceAdminContactId,
            phoneNumber = parsedPhone.formattedWithExtension,
            phoneType = phoneType,
            force = false
        )
        ptShimTxContact.saveContactSilently(exchangeReq)
    }
}
