/*
 * Converts a stripped phone number to international form, keeping extension and pound, then finds
 * the owner's matching standard contact.
 */
package app.contact

import app.model3.Contact2

internal suspend fun ContactUseCase.foundStandardContactCoroutine(
    clearedPhone: String,
    workplaceAdminContactId: Long
): Contact2? {
    val internationalPhone = getInternationalPhoneIncludingExtensionAndPound(clearedPhone, workplaceAdminContactId)
    return findStandardContact(internationalPhone, workplaceAdminContactId)
}
