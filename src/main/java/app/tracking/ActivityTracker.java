package app.tracking;

import android.os.Bundle;

import app.device.AnalyticsTracker;

/** Reports the user's call activity to the analytics tracker. */
public final class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    /** The kinds of activity reported. */
    public enum Event {
        INCOMING_CALL,
        OUTGOING_CALL
    }

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    /** Reports one activity of the account with the contact. */
    public void record(Event event, long accountId, long contactId) {
        Bundle params = new Bundle();
        params.putLong("account_id", accountId);
        params.putLong("contact_id", contactId);
        AnalyticsTracker.getInstance().logEvent(event.name().toLowerCase(java.util.Locale.ROOT), params);
    }
}
