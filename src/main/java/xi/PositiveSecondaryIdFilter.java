/*
 * A predicate that accepts recipients whose standard contact id is above zero, through
 * MessageScheduler.hasPositiveSecondaryId. For example, an id of 0 is rejected.
 */
package xi;

import java.util.function.Predicate;

import app.schedule.ScheduledMessageRecipient;

public final class PositiveSecondaryIdFilter implements Predicate {

    public PositiveSecondaryIdFilter() {
    }

    @Override
    public final boolean test(Object value) {
        return MessageScheduler.hasPositiveSecondaryId((ScheduledMessageRecipient) value);
    }

    public PositiveSecondaryIdFilter(int unused) {
    }
}
