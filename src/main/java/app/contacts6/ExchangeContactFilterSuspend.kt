/*
 * Keeps only the filters whose isFlagged() returns true, in their original order.
 */
package app.contacts6

import app.contact.shared.ExchangeContactFilter

internal fun exchangeContactFilter(filters: List<ExchangeContactFilter>): List<ExchangeContactFilter> {
    return filters.filter { it.isFlagged() }
}
