/*
 * Reports a secure-contact removal to the callback: success gives true, no internet gives the
 * no-network message, and any other failure gives the result's possibly null error message.
 */
package app.contact

import app.model4.ContactResult
import app.notify.SyncResult

internal suspend fun removeSecureContactRoutine(
    details: ContactResult?,
    onResult: (Boolean, String?) -> Unit,
    connectivityError: SyncResult,
    useCase: ContactUseCase,
) {
    if (details != null && details.isSuccessful()) {
        onResult(true, null)
    } else if (connectivityError == SyncResult.NO_INTERNET_CONNECTION) {
        onResult(false, useCase.getNoNetworkMessage())
    } else {
        onResult(false, details?.getErrorMessage())
    }
}
