/*
 * Defines an internal Error subclass whose only content is an optional, nullable message.
 */
package app.phone

internal class DebugError(message: String?) : Error(message)
