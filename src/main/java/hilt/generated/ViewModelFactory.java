/*
 * Dagger factory for MessagingTemplateDetailsViewModel. get() takes a ShimMessagingBridge from the
 * held provider and passes it to the view model's constructor, so each call builds a new view
 * model.
 */
package hilt.generated;

import com.dravenex.secureline.ui.view.dravenex.gui.fragment.messaging_template.details.MessagingTemplateDetailsViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ViewModelFactory implements Factory<MessagingTemplateDetailsViewModel> {
  public final dagger.internal.Provider<ShimMessagingBridge> provider;

  public ViewModelFactory(dagger.internal.Provider<ShimMessagingBridge> provider) {
    this.provider = provider;
  }

  public static ViewModelFactory create(dagger.internal.Provider<ShimMessagingBridge> provider) {
    return new ViewModelFactory(provider);
  }

  public static MessagingTemplateDetailsViewModel newInstance(ShimMessagingBridge shimMessaging) {
    return new MessagingTemplateDetailsViewModel(shimMessaging);
  }

  @Override
  public MessagingTemplateDetailsViewModel get() {
    // A fresh bridge is requested on every call, so whether bridges are shared depends only on the
    // provider.
    return newInstance(provider.get());
  }
}
