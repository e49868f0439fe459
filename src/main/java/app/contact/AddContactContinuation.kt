/*
 * Resumes a call after adding a contact: it calls the contact's first info row on success, and
 * otherwise reports no network or a null result.
 */
package app.contact

import app.client.VoiceManager.VoiceResult
import app.model4.StandardContact
import app.notify.SyncResult

internal suspend fun addContactContinuation(
    standardContact: StandardContact?,
    contactUseCase: ContactUseCase,
    contactId: Long,
    onResult: (VoiceResult?) -> Unit,
    syncResult: SyncResult,
) {
    val firstStandardContactInfo = standardContact?.getContactInfos()?.firstOrNull()

    // A successful contact without any info row still falls through to the error branches.
    if (standardContact?.isSuccessful() == true && firstStandardContactInfo != null) {
        contactUseCase.callToStandardContact(contactId, firstStandardContactInfo.getRowId(), onResult)
    } else if (syncResult == SyncResult.NO_INTERNET_CONNECTION) {
        onResult(VoiceResult.VOICE_NO_NET_CONNECTION)
    } else {
        onResult(null)
    }
}
