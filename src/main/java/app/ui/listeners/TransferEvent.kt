/*
 * Lists transfer-flow outcomes as stateless singleton objects, so observers can match them by
 * identity.
 */
package app.ui.listeners

sealed class TransferEvent {
    object ContactSelected : TransferEvent()
    object JallaRixValidationFailed : TransferEvent()
    object JallaRixFinalized : TransferEvent()
    object BlindTransferValidationFailed : TransferEvent()
    object BlindTransferFinalized : TransferEvent()
    object TransferCancelled : TransferEvent()
    /**
     * Also posted when the chosen contact is the member already on the call.
     */
    object TransferTimedOut : TransferEvent()
    object TransferDismissed : TransferEvent()
}
