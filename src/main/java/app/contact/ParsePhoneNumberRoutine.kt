/*
 * Parses the phone string, including any extension, using the default region for contactId and
 * returns the possibly null result.
 */
package app.contact

import app.phone.PhoneNumberVal
import app.phone.parseNumberWithExtension

class ParsePhoneNumberRoutine(
    private val phone: String,
    private val contactUseCase: ContactUseCase,
    private val contactId: Long,
) {
    suspend operator fun invoke(): PhoneNumberVal? = phone.parseNumberWithExtension(contactUseCase.getDefaultRegion(contactId))
}
