/*
 * A predicate that accepts scheduled-message recipients whose member id is above zero, through
 * MessageScheduler.hasPositivePrimaryId. A value of another type throws ClassCastException.
 */
package xi;

import java.util.function.Predicate;

import app.schedule.ScheduledMessageRecipient;

public final class PositivePrimaryIdFilter implements Predicate {

    public PositivePrimaryIdFilter() {
    }

    @Override
    public final boolean test(Object value) {
        return MessageScheduler.hasPositivePrimaryId((ScheduledMessageRecipient) value);
    }

    public PositivePrimaryIdFilter(int unused) {
    }
}
