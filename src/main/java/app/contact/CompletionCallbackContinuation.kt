/*
 * Suspending wrapper that simply runs the given callback once.
 */
package app.contact

internal suspend fun completionCallbackContinuation(callback: () -> Unit) {
    callback()
}
