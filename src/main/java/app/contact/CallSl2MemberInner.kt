/*
 * Decides how a member call proceeds after a contact-details lookup: a successful contact result
 * places a secure call, and otherwise the callback gets a no-network result or null.
 */
package app.contact

import app.client.VoiceManager
import app.drafts.Member
import app.model4.ContactDetails
import app.notify.SyncResult

internal suspend fun callSl2MemberInner(
    contactDetails: ContactDetails?,
    useCase: ContactUseCase,
    userId: Long,
    number: String,
    member: Member,
    onResult: (VoiceManager.VoiceResult?) -> Unit,
    connectivityError: SyncResult,
) {
    val result = contactDetails?.contactResult
    // Null details or a null result count as failure, and success wins even when a connectivity
    // error is also reported.
    if (result != null && result.isSuccessful()) {
        callToSecureContactMember(number, member, useCase, userId, onResult)
    } else if (connectivityError == SyncResult.NO_INTERNET_CONNECTION) {
        onResult(VoiceManager.VoiceResult.VOICE_NO_NET_CONNECTION)
    } else {
        onResult(null)
    }
}
