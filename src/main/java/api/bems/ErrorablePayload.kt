/*
 * Declares two nullable accessors: a BEMSError payload and an error code.
 */
package api.bems

interface ErrorablePayload {
    fun getPayload(): BEMSError?
    fun errorCode(): String?
}
