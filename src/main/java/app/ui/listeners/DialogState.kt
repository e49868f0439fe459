/*
 * Models the transfer dialog as either idle with an optional chosen contact, or a transfer request
 * in progress, flagged by kind.
 */
package app.ui.listeners

import app.model3.Contact2

sealed class DialogState {
    data class RegularState(val selectedContact: Contact2? = null) : DialogState()

    data class TransferRequestInProgress(
        val blindTransferRequest: Boolean = false,
        val jallaRixRequest: Boolean = false
    ) : DialogState()

}
