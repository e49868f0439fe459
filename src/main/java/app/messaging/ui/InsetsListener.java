/*
 * Hands window insets for a view to CTConversationActivity.applyWindowInsets with the activity
 * given at construction.
 */
package app.messaging.ui;

import android.view.View;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTConversationActivity;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final CTConversationActivity activity;

    public InsetsListener(CTConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        CTConversationActivity.applyWindowInsets(activity, view, insets);
        // The same insets come back unchanged, so this listener consumes none of them and child
        // views still receive them.
        return insets;
    }
}
