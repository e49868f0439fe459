package app.messaging.ui;

import android.view.View;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTConversationActivity;

import j2.l2_2;
import j2.q0_2;

public final class InsetsListener implements q0_2 {
    public final CTConversationActivity activity;

    public InsetsListener(CTConversationActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns the insets it received, not anything produced by applyWindowInsets.
     */
    @Override
    public final l2_2 a(View view, l2_2 insets) {
        CTConversationActivity.applyWindowInsets(activity, view, insets);
        return insets;
    }
}
