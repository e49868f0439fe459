/*
 * Returns null when there is no response text, otherwise delegates to findStandardContact.
 */
package app.contact

import app.model3.Contact2

internal suspend fun ContactUseCase.findStandardContactCoroutine(
    fetchResponse: String?,
    contactId: Long
): Contact2? {
    return findStandardContact(fetchResponse ?: return null, contactId)
}
