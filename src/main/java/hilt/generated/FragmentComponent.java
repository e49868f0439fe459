package hilt.generated;

import b10.e_2;

import com.dravenex.secureline.ui.view.dravenex.gui.fragment.messaging_template.details.MessagingTemplateDetailsFragment;

import d10.c_2;

@e_2(c_2.class)
@q10.a_2(topLevelClass = MessagingTemplateDetailsFragment.class)
@s10.e_2
public interface FragmentComponent {
  /**
   * Only this one fragment type can be injected through here.
   */
  void inject(MessagingTemplateDetailsFragment fragment);
}
