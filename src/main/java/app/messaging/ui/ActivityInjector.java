/*
 * Declares the Hilt entry point that BaseConversationActivity reaches by casting its generated
 * activity component, then calls to fill CTConversationActivity's injected members.
 */
package app.messaging.ui;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTConversationActivity;

// Hilt entry point that injects CTConversationActivity.
@dagger.hilt.InstallIn(dagger.hilt.android.components.ActivityComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = CTConversationActivity.class)
@dagger.hilt.internal.GeneratedEntryPoint
public interface ActivityInjector {
    void inject(CTConversationActivity activity);
}
