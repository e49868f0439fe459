/*
 * Forwards clicks to the static CTConversationActivity.onViewClicked, passing only the clicked
 * view.
 */
package app.messaging.ui;

import android.view.View;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTConversationActivity;

public final class ViewClickListener implements View.OnClickListener {
    public ViewClickListener() {
    }

    @Override
    public final void onClick(View v) {
        CTConversationActivity.onViewClicked(v);
    }

    public ViewClickListener(int i) {
    }
}
