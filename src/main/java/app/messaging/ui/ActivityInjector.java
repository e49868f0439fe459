package app.messaging.ui;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTConversationActivity;

// Hilt entry point that injects CTConversationActivity.
@b10.e_2(d10.a_2.class)
@q10.a_2(topLevelClass = CTConversationActivity.class)
@s10.e_2
public interface ActivityInjector {
    /**
     * BaseConversationActivity.inject calls this only on its first run, guarded by its injected
     * flag.
     */
    void inject(CTConversationActivity activity);
}
