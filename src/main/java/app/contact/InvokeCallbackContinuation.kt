/*
 * Suspending wrapper that invokes the given callback immediately, once.
 */
package app.contact

internal suspend fun invokeCallbackContinuation(callback: () -> Unit) {
    callback()
}
