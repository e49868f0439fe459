/*
 * Entry point installed in the activity component; the generated component implements it, so the
 * base activity can cast generatedComponent() to this type and call injectActivity to fill the
 * activity's injected members.
 */
package app.templates;

import dagger.hilt.InstallIn;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.messaging_templates.MessagingTemplatesActivity;

@InstallIn(dagger.hilt.android.components.ActivityComponent.class)
@dagger.hilt.codegen.OriginatingElement(
    topLevelClass = MessagingTemplatesActivity.class
)
@dagger.hilt.internal.GeneratedEntryPoint
public interface MessagingTemplatesInjector {
  /**
   * Called at most once per activity instance, guarded by the injected flag in the base activity.
   */
  void injectActivity(MessagingTemplatesActivity activity);
}
