package hilt.generated;

import app.service.MessagingTemplateManager;

import f20.e_2;
import f20.h_2;
import f20.w_2;
import f20.x_2;

@e_2
@w_2
@x_2
public final class DependencyFactory implements h_2<ShimMessagingBridge> {
  public final f20.t_2<MessagingTemplateManager> provider;

  public DependencyFactory(f20.t_2<MessagingTemplateManager> provider) {
    this.provider = provider;
  }

  public static DependencyFactory create(f20.t_2<MessagingTemplateManager> provider) {
    return new DependencyFactory(provider);
  }

  public static ShimMessagingBridge newInstance(MessagingTemplateManager messagingTemplateManager) {
    return new ShimMessagingBridge(messagingTemplateManager);
  }

  @Override
  public ShimMessagingBridge get() {
    // A new bridge is built on every call, with the manager fetched then; nothing is cached.
    return newInstance(provider.get());
  }
}
