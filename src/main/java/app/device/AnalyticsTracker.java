package app.device;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.log.LogHelper;
import app.model3.LogCategory;

/**
 * Records analytics events, user properties and action events. There is no remote analytics
 * service in this build, so events go to the app log together with the current user properties.
 */
public final class AnalyticsTracker {
    public static final String TAG = "AnalyticsTracker";

    private static volatile AnalyticsTracker instance;

    private final Context context;
    private final Map<String, String> userProperties = new ConcurrentHashMap<>();

    private AnalyticsTracker(@NonNull Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Creates the tracker for the application. Later calls keep the first tracker.
     */
    public static synchronized void initialize(@NonNull Context context) {
        if (instance == null) {
            instance = new AnalyticsTracker(context);
        }
    }

    /**
     * The tracker made by initialize.
     */
    @NonNull
    public static AnalyticsTracker getInstance() {
        AnalyticsTracker tracker = instance;
        if (tracker == null) {
            throw new IllegalStateException("AnalyticsTracker.initialize was not called");
        }
        return tracker;
    }

    public void logEvent(@NonNull String name, @Nullable Bundle params) {
        LogHelper.debugCategorized(TAG, LogCategory.General, "event " + name
                + (params != null ? " " + params : "") + " package=" + context.getPackageName()
                + " user=" + userProperties);
    }

    /**
     * A null value removes the property.
     */
    public void setUserProperty(@NonNull String key, @Nullable String value) {
        if (value == null) {
            userProperties.remove(key);
        } else {
            userProperties.put(key, value);
        }
    }

    public void logActionEvent(@NonNull String category, @NonNull String action, @Nullable String value) {
        Bundle params = new Bundle();
        params.putString("category", category);
        params.putString("action", action);
        params.putString("value", value);
        logEvent(category + "_" + action, params);
    }
}
