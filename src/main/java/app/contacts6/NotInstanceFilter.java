/*
 * Filters contact list items: invoke returns true for every item except ExchangeContact entries,
 * and a non-ContactListItem argument throws ClassCastException.
 */
package app.contacts6;

import kotlin.jvm.functions.Function1;

public final class NotInstanceFilter
implements Function1 {
    public NotInstanceFilter() {
    }

    @Override
    public final Object invoke(Object object) {
        return !((ContactListItem)object instanceof ContactListItem.ExchangeContact);
    }

    public NotInstanceFilter(int i) {
    }
}
