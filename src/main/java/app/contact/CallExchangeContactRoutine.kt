/*
 * Starts a call to an Exchange contact by turning its first phone entry into an international
 * number string and looking for a standard contact with that number. If a live match exists, the
 * call goes straight to it. If the match is missing or deleted, onPreAdd runs, a new standard
 * contact is added, and the call goes to the contact that comes back. Every outcome is reported
 * through onResult, and on the add path that happens later, inside a coroutine launched in scope.
 */
package app.contact

import app.bridge3.MSGraphContact
import app.bridge3.getPhoneEntries
import app.client.VoiceManager
import app.contact3.ContactInfo as StandardContactInfo
import app.model3.MetadataType as ContactListing
import app.model3.Contact2
import app.notify.SyncResult
import app.request.StandardContactsRequest as AddContactRequest
import app.model4.StandardContact as ContactResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CallExchangeContactRoutine(
    private val contact: MSGraphContact,
    private val contactUseCase: ContactUseCase,
    private val contactId: Long,
    private val onResult: (VoiceManager.VoiceResult?) -> Unit,
    private val onPreAdd: () -> Unit,
    private val scope: CoroutineScope,
) {
    suspend operator fun invoke() {
        // Only the first phone entry is used, and any further entries are ignored.
        var phoneEntry: Pair<ContactListing.PhoneType, String>? = contact.getPhoneEntries().firstOrNull()
        if (phoneEntry == null) { // no phone num
            onResult(VoiceManager.VoiceResult.VOICE_EXTENSION_INVALID)
        } else {
            val type = phoneEntry.first
            val num = phoneEntry.second
            // This normalized string, not the raw number, is both the lookup key and the number
            // put into the add request.
            val intlNumStr = contactUseCase.getInternationalPhoneIncludingExtensionAndPound(num, contactId)
            val existing: Contact2? = contactUseCase.findStandardContact(intlNumStr, contactId)
            // A deleted match counts as no match, so a fresh contact is added instead of calling
            // the deleted one.
            if (existing == null || existing.isDeleted()) {
                onPreAdd()
                // add new standard contact
                val toAdd: AddContactRequest = with(contactUseCase) { contact.buildExchangeContactRequest(contactId, intlNumStr, type, false) }
                // invoke returns before the add finishes, so the outcome reaches onResult later
                // from the coroutine launched below.
                contactUseCase.ptShimTxContact.addContact(toAdd) { nierror: SyncResult?, result: ContactResponse? ->
                    scope.launch {
                        val stdContInfo: StandardContactInfo? = result?.getContactInfos()?.firstOrNull()
                        // Success needs a non-null result that reports success and carries at
                        // least one contact info, and the first info's row id becomes the call
                        // target.
                        if (result != null && result.isSuccess() && stdContInfo != null) { // all good
                            // do call to new standard contact
                            contactUseCase.callToStandardContact(contactId, stdContInfo.getRowId(), onResult)
                        } else { // error
                            // Only the no-internet case gets its own result, and every other
                            // failure, including a success with no contact infos, reports null.
                            if (nierror == SyncResult.NO_INTERNET_CONNECTION) {
                                onResult(VoiceManager.VoiceResult.VOICE_NO_NET_CONNECTION)
                            } else {// some general error adding
                                onResult(null)
                            }
                        }
                    }
                }
            } else { // direct call to existing standard contact
                contactUseCase.callToStandardContact(contactId, existing.getStandardId(), onResult)
            }
        }
    }
}
