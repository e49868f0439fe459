/*
 * A function that maps a scheduled-message recipient to its standard contact id, the same value
 * MessageScheduler collects in getGroupIds.
 */
package xi;

import java.util.function.Function;

import app.schedule.ScheduledMessageRecipient;

public final class SecondaryIdMapper implements Function {

    public SecondaryIdMapper() {
    }

    @Override
    public final Object apply(Object value) {
        return ((ScheduledMessageRecipient) value).getStandardContactId();
    }

    public SecondaryIdMapper(int unused) {
    }
}
