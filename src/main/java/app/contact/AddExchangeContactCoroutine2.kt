/*
 * Resolves a Microsoft Graph contact to a standard contact id using only its first phone entry.
 * With no phone, onResult gets two nulls. Otherwise the stripped number is looked up on
 * ioDispatcher, and if nothing usable is found the contact is added through
 * addExchangeContactAsStandardContact, which then answers onResult.
 */
package app.contact

import app.image.StringUtils
import app.bridge3.MSGraphContact
import app.bridge3.getPhoneEntries
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal suspend fun ContactUseCase.addExchangeContactIfNotPresent(
    standard: MSGraphContact,
    scope: CoroutineScope,
    workplaceAdminContactId: Long,
    onResult: (Long?, String?) -> Unit
) {
    val phones = standard.getPhoneEntries()
    val selectedPhone = phones.firstOrNull()
    if (selectedPhone == null) {
        onResult(null, null)
        return
    }

    val cleanNumber = StringUtils.stripPhoneFormatting(selectedPhone.second)
    val phoneType = selectedPhone.first
    val existing = withContext(ioDispatcher) {
        foundStandardContactCoroutine(cleanNumber, workplaceAdminContactId)
    }
    // A deleted match counts as absent, so the contact is added again.
    if (existing != null && !existing.isDeleted) {
        onResult(existing.standardId, null)
    } else {
        addExchangeContactAsStandardContact(
            scope,
            workplaceAdminContactId,
            standard,
            true,
            false,
            {},
            onResult
        )
    }
}
