/*
 * Supplies ConversationRecord instances: get asks the three providers for a
 * MessagingTemplateStore, a SyncManager and a MessagingTemplateManager and hands them to the
 * ConversationRecord constructor through newInstance, creating a new record on each call. The
 * constructor and create only store the providers, while newInstance lets callers build a record
 * directly from objects they already have.
 */
package app.messaging.template;

import app.data2.MessagingTemplateStore;
import app.notify.SyncManager;
import app.service.MessagingTemplateManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MessagingTemplateViewModelFactory implements Factory<ConversationRecord> {
  public final Provider<MessagingTemplateStore> firstProvider;

  public final Provider<SyncManager> secondProvider;

  public final Provider<MessagingTemplateManager> thirdProvider;

  public MessagingTemplateViewModelFactory(Provider<MessagingTemplateStore> firstProvider,
      Provider<SyncManager> secondProvider,
      Provider<MessagingTemplateManager> thirdProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  @Override
  public ConversationRecord get() {
    // Argument order must match the ConversationRecord constructor: store, then sync manager, then
    // template manager.
    return newInstance(firstProvider.get(), secondProvider.get(), thirdProvider.get());
  }

  public static MessagingTemplateViewModelFactory create(
      Provider<MessagingTemplateStore> firstProvider,
      Provider<SyncManager> secondProvider,
      Provider<MessagingTemplateManager> thirdProvider) {
    return new MessagingTemplateViewModelFactory(firstProvider, secondProvider, thirdProvider);
  }

  public static ConversationRecord newInstance(MessagingTemplateStore store,
      SyncManager syncManager, MessagingTemplateManager templateManager) {
    return new ConversationRecord(store, syncManager, templateManager);
  }
}
