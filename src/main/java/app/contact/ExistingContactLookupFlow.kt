/*
 * Looks up a stored Contact2 for a conversation by the phone number's formatted-with-extension
 * text, passing true as the third argument.
 */
package app.contact

import app.model3.Contact2
import app.phone.PhoneNumberVal

internal class ExistingContactLookupFlow(
    private val contactUseCase: ContactUseCase,
    private val conversationId: Long,
    private val phoneNumber: PhoneNumberVal
) {
    suspend operator fun invoke(): Contact2? {
        return contactUseCase.daoContact.getContactByPhone(
            conversationId,
            phoneNumber.formattedWithExtension,
            true
        )
    }
}
