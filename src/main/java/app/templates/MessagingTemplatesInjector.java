package app.templates;

import b10.e_2;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.messaging_templates.MessagingTemplatesActivity;

@e_2(d10.a_2.class)
@q10.a_2(
    topLevelClass = MessagingTemplatesActivity.class
)
@s10.e_2
public interface MessagingTemplatesInjector {
  /**
   * Called once per activity instance from injectMembers.
   */
  void injectActivity(MessagingTemplatesActivity activity);
}
