/*
 * Runs CTConversationActivity.performTask, a static call that uses no state of its own.
 */
package app.messaging.ui;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTConversationActivity;

public final class ConversationRunnable implements Runnable {
    public ConversationRunnable() {
    }

    @Override
    public final void run() {
        CTConversationActivity.performTask();
    }

    public ConversationRunnable(int i) {
    }
}
