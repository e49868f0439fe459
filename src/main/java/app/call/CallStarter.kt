package app.call

/** Starting an outgoing call from a contact screen. */
object CallStarter {
    /**
     * What a call needs once its contact is resolved: the calling member, the contact called, the
     * number to call (an MBN, or a phone number for a standard contact) and the caller's own MBN.
     */
    data class Request(
        val memberId: Long,
        val contactId: Long,
        val calleeNumber: String?,
        val callerMbn: String?,
    )
}
