/*
 * A closed set of transfer outcomes that the attended-transfer dialog turns into toasts, posted
 * results or dismissal.
 */
package jallarix

sealed class TransferResult {
    object TransferSuccessDisconnect : TransferResult()
    object TransferSuccess : TransferResult()
    object TransferCancelled : TransferResult()
    object TransferDone : TransferResult()
    object CallNotFound : TransferResult()
}
