/*
 * Reads the last sync value for the current member's ExchangeContacts section, returning 0 when
 * none is stored.
 */
package app.contacts6

import app.data2.AnalyticsSection
import app.data2.ModuleLastSyncDao

internal class LastSyncTimeFetcher(
    private val viewModel: ContactsMainFragmentViewModel
) {
    suspend fun run(): Long {
        return ModuleLastSyncDao.getLastSync(
            viewModel.currentMemberId,
            AnalyticsSection.ExchangeContacts
        ) ?: 0
    }
}
