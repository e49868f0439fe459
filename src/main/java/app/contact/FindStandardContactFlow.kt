/*
 * Normalizes the number to international form, keeping the extension and pound, then looks up the
 * member's standard contact, which may be null.
 */
package app.contact

import app.model3.Contact2

internal class FindStandardContactFlow(
    private val contactUseCase: ContactUseCase,
    private val phoneNumber: String,
    private val memberId: Long
) {
    suspend operator fun invoke(): Contact2? {
        val cleanedNumber = contactUseCase.getInternationalPhoneIncludingExtensionAndPound(phoneNumber, memberId)
        return contactUseCase.findStandardContact(cleanedNumber, memberId)
    }
}
