/*
 * Reports a standard-contact removal through isSuccess: success gives true, no internet gives the
 * no-network message, and other failures give the possibly null errorText.
 */
package app.contact

import app.model4.ContactResult
import app.notify.SyncResult

internal suspend fun removeStandardContactInner(
    details: ContactResult?,
    onResult: (Boolean, String?) -> Unit,
    connectivityError: SyncResult,
    useCase: ContactUseCase,
) {
    if (details != null && details.isSuccess) {
        onResult(true, null)
    } else if (connectivityError == SyncResult.NO_INTERNET_CONNECTION) {
        onResult(false, useCase.getNoNetworkMessage())
    } else {
        onResult(false, details?.errorText)
    }
}
