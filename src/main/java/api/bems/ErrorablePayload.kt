package api.bems

/**
 * Both the error payload and its code are nullable.
 */
interface ErrorablePayload {
    val payload: BEMSError?
    fun errorCode(): String?
}
