/*
 * Routes each named DTMF transfer outcome to the matching CallTransferViewModel callback, passing
 * eventData through unchanged.
 */
package app.ui.listeners

fun handleEventCoroutine(
    event: String?,
    observer: CallTransferViewModel,
    eventData: Any?
) = when (event) {
    "EVENT_ATTENDED_TRANSFER_DTMF_VALIDATED_AND_FINALIZED" -> observer.onJallaRixFinalized(
        eventData
    )
    "EVENT_BLIND_TRANSFER_DTMF_VALIDATION_FAILED" -> observer.onBlindTransferValidationFailed(
        eventData
    )
    "EVENT_ATTENDED_TRANSFER_DTMF_VALIDATION_FAILED" -> observer.onJallaRixValidationFailed(
        eventData
    )
    "EVENT_BLIND_TRANSFER_DTMF_VALIDATED_AND_FINALIZED" -> observer.onBlindTransferFinalized(
        eventData
    )
    else -> Unit
}
