/*
 * Builds call data for a secure call to a member and places it on the main dispatcher. The callee
 * is the given number, else the member's voice number, else the member's global id flagged as a
 * guid.
 */
package app.contact

import app.bridge.CallEventHandler
import app.client.VoiceManager
import app.drafts.Member
import kotlinx.coroutines.withContext

internal suspend fun callToSecureContactMember(
    number: String?,
    member: Member,
    useCase: ContactUseCase,
    userId: Long,
    onResult: (VoiceManager.VoiceResult) -> Unit,
) {
    val callUserData = CallEventHandler().CallUserData().apply {
        createMethod =
            "callToSecureContactFromProfile(ContactUseCase#callToSecureContact(Member))"
    }
    // Unlike the contact variant, the fallback number comes from the member itself, with no DAO
    // lookup.
    val calleeMbnVal = number ?: member.voiceNumber
    if (calleeMbnVal != null) {
        callUserData.phoneNumber = calleeMbnVal
        callUserData.isGuid = false
    } else {
        callUserData.phoneNumber = member.globalId
        callUserData.isGuid = true
    }
    callUserData.isSecure = true
    callUserData.memberId = member.memberId
    // Only the caller's number needs a DAO read, done before the dispatcher switch.
    val callerMbn =
        useCase.daoContact.getPrimaryPhoneNumber(userId, false)
    withContext(useCase.mainDispatcher) {
        callToSecureContactMemberInner(onResult, userId, callUserData, callerMbn)
    }
}
