/*
 * Forwards touch events on a view to CTConversationActivity.onViewTouched along with the activity
 * passed at construction.
 */
package app.messaging.ui;

import android.view.MotionEvent;
import android.view.View;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTConversationActivity;

public final class ConversationTouchListener implements View.OnTouchListener {
    public final CTConversationActivity activity;

    public ConversationTouchListener(CTConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        CTConversationActivity.onViewTouched(activity, v, event);
        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // afterwards.
        return false;
    }
}
