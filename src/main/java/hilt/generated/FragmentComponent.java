/*
 * Hilt entry point installed in the fragment component. It exposes the member-injection method
 * that HiltFragment calls on first attach to fill MessagingTemplateDetailsFragment's fields.
 */
package hilt.generated;

import dagger.hilt.InstallIn;

import com.dravenex.secureline.ui.view.dravenex.gui.fragment.messaging_template.details.MessagingTemplateDetailsFragment;

@InstallIn(dagger.hilt.android.components.FragmentComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = MessagingTemplateDetailsFragment.class)
@dagger.hilt.internal.GeneratedEntryPoint
public interface FragmentComponent {
  void inject(MessagingTemplateDetailsFragment fragment);
}
