package hilt.generated;

import com.dravenex.secureline.ui.view.dravenex.gui.fragment.messaging_template.details.MessagingTemplateDetailsViewModel;

import f20.e_2;
import f20.h_2;
import f20.w_2;
import f20.x_2;

@e_2
@w_2
@x_2
public final class ViewModelFactory implements h_2<MessagingTemplateDetailsViewModel> {
  /**
   * Holds a provider rather than a bridge, so the bridge is fetched only when get() runs.
   */
  public final f20.t_2<ShimMessagingBridge> provider;

  public ViewModelFactory(f20.t_2<ShimMessagingBridge> provider) {
    this.provider = provider;
  }

  public static ViewModelFactory create(f20.t_2<ShimMessagingBridge> provider) {
    return new ViewModelFactory(provider);
  }

  public static MessagingTemplateDetailsViewModel newInstance(ShimMessagingBridge shimMessaging) {
    return new MessagingTemplateDetailsViewModel(shimMessaging);
  }

  @Override
  public MessagingTemplateDetailsViewModel get() {
    // Each call returns a new view model with its own freshly provided bridge.
    return newInstance(provider.get());
  }
}
