/*
 * Static helpers with no state of their own. They read a telemetry event's name and bundle, or a
 * property's key and value, and pass them to the tracker singleton.
 */
package app.di2;

import app.device.AnalyticsTracker;
import app.format.EventProperty;
import app.format.TelemetryEvent;

import androidx.annotation.NonNull;

/**
 * Forwards events, user properties and action events to the analytics tracker.
 */
public class SecurityLogger {

    @Deprecated
    public enum FailureType {
        SECURITY_EXCEPTION_WRONG_UID,
        FAILURE_MIGRATION,
        TEST_LABEL
    }

    @Deprecated
    public enum LogCategory {
        HANDLED_EXCEPTIONS,
        DB_ISSUES,
        TEST_CAT
    }

    public static void logEntry(@NonNull TelemetryEvent event) {
        // The tracker is fetched through getInstance on every call rather than cached in a field.
        AnalyticsTracker.getInstance().logEvent(event.getEventName(), event.toBundle());
    }

    public static void logPair(@NonNull EventProperty property) {
        AnalyticsTracker.getInstance().setUserProperty(property.getKey(), property.getValue());
    }

    @Deprecated
    public static void logTriple(String keyPartOne, String keyPartTwo, String value) {
        AnalyticsTracker.getInstance().logActionEvent(keyPartOne, keyPartTwo, value);
    }

}
