/*
 * Opens the call popup on the held dashboard activity when its view is long-clicked; the false
 * return marks the event as not consumed.
 */
package app.dashboard;

import android.view.View;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.CTDashboardActivity;

public final class CallHintLongClickListener implements View.OnLongClickListener {
    public final CTDashboardActivity activity;
    public CallHintLongClickListener(CTDashboardActivity activity) {
        this.activity = activity;
    }
    @Override
    public final boolean onLongClick(View it) {
        activity.showCallPopup();
        return false;
    }
}
