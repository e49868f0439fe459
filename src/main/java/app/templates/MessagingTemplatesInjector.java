package app.templates;

import b10.e_2;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.messaging_templates.MessagingTemplatesActivity;

@dagger.hilt.InstallIn(d10.a_2.class)
@dagger.hilt.codegen.OriginatingElement(
    topLevelClass = MessagingTemplatesActivity.class
)
@dagger.hilt.internal.GeneratedEntryPoint
public interface MessagingTemplatesInjector {
  /**
   * Called once per activity instance from injectMembers.
   */
  void injectActivity(MessagingTemplatesActivity activity);
}
