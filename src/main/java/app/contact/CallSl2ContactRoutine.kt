/*
 * Routes a call to a contact: secure contacts get a secure call using the given number, and all
 * others are called by their standard id.
 */
package app.contact

import app.client.VoiceManager
import app.model3.Contact2

internal suspend fun callSl2ContactRoutine(
    contact: Contact2,
    useCase: ContactUseCase,
    userId: Long,
    number: String,
    onResult: (VoiceManager.VoiceResult) -> Unit,
) {
    if (contact.isSecure()) {
        callToSecureContactContact(number, useCase, contact, userId, onResult)
    } else {
        useCase.callToStandardContact(userId, contact.standardId, onResult)
    }
}
