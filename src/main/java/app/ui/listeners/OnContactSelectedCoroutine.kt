/*
 * Loads the chosen contact on the dispatcher from j1_2.c(), then compares its member id with the
 * call's member. On a match it posts TransferTimedOut; otherwise it posts the contact as the
 * selection.
 */
package app.ui.listeners

import app.bridge.CallEventHandler
import app.codec.VoiceCall
import app.data2.ContactDao
import app.image.ConsumableEvent
import kotlinx.coroutines.withContext
import o40.j1_2

suspend fun onContactSelectedCoroutine(
    call: VoiceCall,
    observer: CallTransferViewModel,
    contactId: Long?,
    tClientInternal: Long
) {
    val targetContact =
        withContext(j1_2.c()) {
            // A null contactId skips the lookup and leaves targetContact null.
            contactId?.let {
                ContactDao.getInstance().getSecureContactForAccount(
                    it,
                    tClientInternal
                )
            }
        }

    val targetMemberId = targetContact?.memberId
    // If userData is not a CallUserData, the call's member id is null, so a null contactId also
    // counts as a match and posts TransferTimedOut.
    val userData = call.userData as? CallEventHandler.CallUserData
    val currentCallMemberId = userData?.memberId

    // Transferring the call to the member already on it is not allowed
    if (targetMemberId == currentCallMemberId) {
        // postValue is used so these updates can be made off the main thread.
        observer.eventLiveData.postValue(
            ConsumableEvent(TransferEvent.TransferTimedOut)
        )
    } else {
        observer.selectedContactLiveData.postValue(
            targetContact
        )
    }
}
