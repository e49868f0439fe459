/*
 * Reports success to callback with a null id, a null message and a true flag.
 */
package app.contact

internal suspend fun successCallbackContinuation(callback: (Long?, String?, Boolean?) -> Unit) {
    callback(null, null, true)
}
