/*
 * Result callback that casts each result to PresenceStatus and hands it to the dashboard's static
 * resetPresenceIfOffline; any other result type throws ClassCastException.
 */
package app.dashboard;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.CTDashboardActivity;

import app.presence.PresenceStatus;

import app.data2.ResultCallback;

public final class DashboardCallbackAccepter implements ResultCallback {
    @Override
    public final void onResult(Object status) {
        CTDashboardActivity.resetPresenceIfOffline((PresenceStatus) status);
    }
}
