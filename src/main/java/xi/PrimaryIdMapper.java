/*
 * A function that maps a scheduled-message recipient to its member id, the same value
 * MessageScheduler collects for dispatch ids.
 */
package xi;

import java.util.function.Function;

import app.schedule.ScheduledMessageRecipient;

public final class PrimaryIdMapper implements Function {

    public PrimaryIdMapper() {
    }

    @Override
    public final Object apply(Object value) {
        return ((ScheduledMessageRecipient) value).getMemberId();
    }

    public PrimaryIdMapper(int unused) {
    }
}
