/*
 * Lazily creates one shared ContactsDataSource, which is an MSGraphHelper whichever way the mock
 * flag is set, and caches it until resetProvider clears it.
 */
package app.exchange

import app.bridge3.MSGraphHelper
import app.build.RuntimeFlags

object ExchangeDataSourceProvider {
    private var provider: ContactsDataSource? = null

    fun getProvider(): ContactsDataSource? {
        if (provider == null) {
            provider = if (RuntimeFlags.isMockExchangeEnabled()) {
                // TODO hook up mock when we enable the flag
                MSGraphHelper()
            } else {
                MSGraphHelper()
            }
        }
        return provider
    }

    /**
     * Returns the same cached instance as getProvider.
     */
    fun getDataSource(): ContactsDataSource? = getProvider()
    
    /**
     * After this, the next get call builds a new helper.
     */
    fun resetProvider() {
        provider = null
    }
}
