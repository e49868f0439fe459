/*
 * Builds call data for a secure call to a contact and places it on the main dispatcher. The callee
 * is the given number, else the contact's primary phone number, else the contact's global id
 * flagged as a guid.
 */
package app.contact

import app.bridge.CallEventHandler
import app.client.VoiceManager
import app.model3.Contact2
import kotlinx.coroutines.withContext

internal suspend fun callToSecureContactContact(
    number: String?,
    useCase: ContactUseCase,
    contact: Contact2,
    userId: Long,
    onResult: (VoiceManager.VoiceResult) -> Unit,
) {
    val callUserData =
        CallEventHandler().CallUserData().apply {
            createMethod =
                "callToSecureContactFromProfile(ContactUseCase#callToSecureContact(contact))"
        }
    // The DAO lookup only runs when no number was passed in.
    val calleeMbnVal =
        number
            ?: useCase.daoContact.getPrimaryPhoneNumber(contact.memberId, false)

    if (calleeMbnVal != null) {
        callUserData.phoneNumber = calleeMbnVal
        callUserData.isGuid = false
    } else {
        callUserData.phoneNumber = contact.globalId
        callUserData.isGuid = true
    }
    callUserData.isSecure = true
    callUserData.memberId = contact.memberId

    // The caller's own primary number is read before switching dispatchers, so both DAO reads run
    // on the calling context.
    val callerMbn = useCase.daoContact.getPrimaryPhoneNumber(userId, false)

    withContext(useCase.mainDispatcher) {
        callToSecureContactContactInner(onResult, userId, callUserData, callerMbn)
    }
}
