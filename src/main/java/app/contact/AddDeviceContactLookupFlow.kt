/*
 * Turns the result of adding a contact into a row id or an error text for the callback, and first
 * sets favorite status when isFavorite is set.
 */
package app.contact

import app.contact3.ContactInfo
import app.model4.ContactResult
import app.model4.StandardContact
import app.notify.SyncResult
import kotlinx.coroutines.CoroutineScope

internal class AddDeviceContactLookupFlow(
    private val standardContact: StandardContact?,
    private val isFavorite: Boolean,
    private val contactUseCase: ContactUseCase,
    private val conversationId: Long,
    private val scope: CoroutineScope,
    private val callback: (Long?, String?) -> Unit,
    private val syncResult: SyncResult
) {

    suspend operator fun invoke() {
        // Only the first ContactInfo is used. A null standardContact and an empty contactInfos
        // list both leave this null, which leads to the failure branch.
        val contactResult = standardContact?.contactInfos?.firstOrNull()
        val result: ContactResult? = standardContact
        when {
            // Failure means no contact info, or isSuccessful being false or unknown. With
            // NO_INTERNET_CONNECTION the callback gets the no-network message; otherwise it gets
            // errorMessage, which may be null.
            contactResult == null || result?.isSuccessful() != true -> {
                when (syncResult) {
                    SyncResult.NO_INTERNET_CONNECTION -> {
                        callback(null, contactUseCase.getNoNetworkMessage())
                    }

                    else -> {
                        callback(null, result?.errorMessage)
                    }
                }
            }

            isFavorite -> {
                // contactResult is non-null here because the first branch caught null, and the
                // reply from setFavoriteStatus goes through dispatchResult.
                contactUseCase.setFavoriteStatus(
                    scope,
                    conversationId,
                    contactResult.rowId,
                    false,
                    true
                ) { success, error ->
                    dispatchResult(callback, contactResult, success, error)
                }
            }

            else -> {
                callback(contactResult.rowId, null)
            }
        }
    }

    companion object {
        /**
         * On success passes the row id with no error; on failure passes null with the given error.
         */
        private fun dispatchResult(
            callback: (Long?, String?) -> Unit,
            contactResult: ContactInfo,
            success: Boolean,
            error: String?
        ) {
            if (success) {
                callback(contactResult.rowId, null)
            } else {
                callback(null, error)
            }
        }
    }
}
