/*
 * Carries an optional delta token, a page size that defaults to 64, and a call time that can be
 * set later.
 */
package app.exchange

data class ContactsFoldersDeltaRequest(
    val delta: String? = null,
    val pageSize: Int = 64,
    var callApiTime: Long? = null
) {
    override fun toString(): String {
        return "MSGraphContactsFoldersDeltaRequest(delta=$delta, pageSize=$pageSize, callApiTime=$callApiTime)"
    }
}
