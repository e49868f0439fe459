/*
 * Looks up the conversation DAO's nullable value for the user and the contact's standard id.
 */
package app.contact

import app.model3.Contact2

internal suspend fun activeConvIdLookup(
    useCase: ContactUseCase,
    userId: Long,
    contact: Contact2,
): Long? =
    useCase.daoConversation.getLastUpdateOf(userId, contact.getStandardId())
