/*
 * Opens a conversation with a Microsoft Graph contact, saving it as a standard contact first when
 * needed. Only the first phone entry is used, parsed for the owner; a missing or unparsable phone
 * gives onResult three nulls. A live match starts the conversation directly. A miss calls
 * onTransact and hands a save request to ptShimTxContact, whose callback continues in
 * handleSavedExchangeContact on the caller's scope. A number with an extension then gets a second
 * save of its extended form unless a lookup finds an existing contact.
 */
package app.contact

import app.conversation.ConversationChannel
import app.model4.StandardContact
import app.notify.SyncResult
import app.bridge3.MSGraphContact
import app.bridge3.getPhoneEntries
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import messaging.MessagingTemplateSelectable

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
    // Parsing yields the international number used for both lookup and saving, and whether an
    // extension is present.
    val parsedPhone = parsePhoneNumber(phoneValue, workplaceAdminContactId)
    if (parsedPhone == null) {
        onResult(null, null, null)
        return
    }

    val cleanNumber = parsedPhone.phoneNumberInternational
    val existing = findStandardContact(cleanNumber, workplaceAdminContactId)
    // A deleted match is treated like no match and takes the save path.
    if (existing != null && !existing.isDeleted) {
        startConversationWithContact(
            scope,
            workplaceAdminContactId,
            existing.standardId,
            false,
            conversationId,
            messageType,
            shouldOperateImmediately,
            onTransact,
            onResult
        )
    } else {
        // onTransact runs before the save request is sent, ahead of the callback's result.
        onTransact()
        val request = standard.buildExchangeContactRequest(
            currentMemberId = workplaceAdminContactId,
            internationalPhone = cleanNumber,
            phoneType = phoneType,
            isHidden = parsedPhone.hasExtension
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
        sync.addContact(pair, callback)
    }

    // Runs after both branches above, including when a conversation was started with an existing
    // contact.
    if (parsedPhone.hasExtension) {
        // The lookup runs on ioDispatcher; a non-null result means the extended number is already
        // known, so the function returns without a second save.
        withContext(ioDispatcher) {
            ExistingContactLookupFlow(this@messageExchangeContactCoroutine, workplaceAdminContactId, parsedPhone).invoke()
        }?.let {
            return
        }
        val exchangeReq = standard.buildExchangeContactRequest(
            currentMemberId = workplaceAdminContactId,
            internationalPhone = parsedPhone.formattedWithExtension,
            phoneType = phoneType,
            isHidden = false
        )
        // No callback is passed, so the outcome of this save never reaches onResult.
        ptShimTxContact.addContact(exchangeReq)
    }
}

/**
 * Continues after the Exchange contact was saved: the conversation starts with the first saved
 * contact; otherwise onResult gets the no-network text or the server's error.
 */
private suspend fun ContactUseCase.handleSavedExchangeContact(
    contact: StandardContact?,
    scope: CoroutineScope,
    workplaceAdminContactId: Long,
    conversationChannel: ConversationChannel?,
    template: MessagingTemplateSelectable?,
    shouldOperateImmediately: Boolean,
    onTransact: () -> Unit,
    onResult: (Long?, String?, Boolean?) -> Unit,
    syncResult: SyncResult
) {
    // Success needs a non-null contact, its success flag and at least one contact info; only the
    // first info's rowId is used.
    val saved = contact?.getContactInfos()?.firstOrNull()
    if (contact != null && contact.isSuccess() && saved != null) {
        startConversationWithContact(scope, workplaceAdminContactId, saved.rowId, false, conversationChannel, template, shouldOperateImmediately, onTransact, onResult)
    } else if (syncResult == SyncResult.NO_INTERNET_CONNECTION) {
        onResult(null, noNetworkMessage, null)
    } else {
        onResult(null, contact?.getErrorMessage(), null)
    }
}
