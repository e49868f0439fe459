/*
 * Dagger factory that builds a ShimMessagingBridge each time get() is called, taking its
 * MessagingTemplateManager from the held provider.
 */
package hilt.generated;

import app.service.MessagingTemplateManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class DependencyFactory implements Factory<ShimMessagingBridge> {
  public final dagger.internal.Provider<MessagingTemplateManager> provider;

  public DependencyFactory(dagger.internal.Provider<MessagingTemplateManager> provider) {
    this.provider = provider;
  }

  public static DependencyFactory create(dagger.internal.Provider<MessagingTemplateManager> provider) {
    return new DependencyFactory(provider);
  }

  /**
   * This static path is shared by get() and lets callers build the bridge directly from a manager,
   * with no provider involved.
   */
  public static ShimMessagingBridge newInstance(MessagingTemplateManager messagingTemplateManager) {
    return new ShimMessagingBridge(messagingTemplateManager);
  }

  @Override
  public ShimMessagingBridge get() {
    // Nothing is cached here, so each call asks the provider again and builds a fresh bridge.
    return newInstance(provider.get());
  }
}
