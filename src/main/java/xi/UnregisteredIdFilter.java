/*
 * A predicate that passes Long member ids for which ContactDao reports no participant, through
 * MessageScheduler.isUnregistered.
 */
package xi;

import java.util.function.Predicate;

public final class UnregisteredIdFilter implements Predicate {

    public UnregisteredIdFilter() {
    }

    @Override
    public final boolean test(Object value) {
        return MessageScheduler.isUnregistered((Long) value);
    }

    public UnregisteredIdFilter(int unused) {
    }
}
