/*
 * Builds MessagingTemplateListViewModel for Dagger. get pulls a ConversationRecord from the
 * provider on each call and passes it to newInstance, so every get returns a new view model, and
 * create wraps a provider in a new factory. Whether the repository is shared between view models
 * depends on the provider's scope.
 */
package app.messaging.template;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MessagingTemplateListViewModelFactory implements Factory<MessagingTemplateListViewModel> {
  public final Provider<ConversationRecord> repositoryProvider;

  public MessagingTemplateListViewModelFactory(
      Provider<ConversationRecord> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MessagingTemplateListViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static MessagingTemplateListViewModelFactory create(
      Provider<ConversationRecord> repositoryProvider) {
    return new MessagingTemplateListViewModelFactory(repositoryProvider);
  }

  public static MessagingTemplateListViewModel newInstance(
      ConversationRecord repository) {
    return new MessagingTemplateListViewModel(repository);
  }
}
