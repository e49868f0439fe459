/*
 * Places the call through CallHelper using the call data's callee and the caller's number, then
 * passes the result to the callback.
 */
package app.contact

import app.bridge.CallEventHandler
import app.client.VoiceManager
import app.image.CallHelper

internal suspend fun callToSecureContactMemberInner(
    onResult: (VoiceManager.VoiceResult) -> Unit,
    userId: Long,
    callUserData: CallEventHandler.CallUserData,
    number: String?,
) {
    onResult(CallHelper.placeCall(userId, callUserData.phoneNumber, number, callUserData))
}
