/*
 * Dagger factory that builds a CallRecordStatusUseCase from providers of a calls repository, a
 * secure data store, a voice recording manager and an event bus. Neither qualifier nor scope
 * metadata names anything. create builds the factory, and newInstance builds the use case from
 * values the caller already holds.
 */
package app.wiring;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.CallRecordStatusUseCase;

import app.conversation.delete.EventBus;

import app.data2.CallsRepository;
import app.data2.SecureDataStore;

import app.service.VoiceRecordingManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ScreenPresenterFactory implements Factory<CallRecordStatusUseCase> {
  public final Provider<CallsRepository> repoProvider;

  public final Provider<SecureDataStore> dataProvider;

  public final Provider<VoiceRecordingManager> managerProvider;

  public final Provider<EventBus> busProvider;

  public ScreenPresenterFactory(Provider<CallsRepository> repoProvider,
      Provider<SecureDataStore> dataProvider, Provider<VoiceRecordingManager> managerProvider,
      Provider<EventBus> busProvider) {
    this.repoProvider = repoProvider;
    this.dataProvider = dataProvider;
    this.managerProvider = managerProvider;
    this.busProvider = busProvider;
  }

  @Override
  public CallRecordStatusUseCase get() {
    // Each call resolves all four providers again and constructs a new CallRecordStatusUseCase;
    // nothing is cached.
    return newInstance(repoProvider.get(), dataProvider.get(), managerProvider.get(), busProvider.get());
  }

  public static ScreenPresenterFactory create(Provider<CallsRepository> repoProvider,
      Provider<SecureDataStore> dataProvider, Provider<VoiceRecordingManager> managerProvider,
      Provider<EventBus> busProvider) {
    return new ScreenPresenterFactory(repoProvider, dataProvider, managerProvider, busProvider);
  }

  /**
   * Arguments go to the CallRecordStatusUseCase constructor in the same order.
   */
  public static CallRecordStatusUseCase newInstance(CallsRepository repo, SecureDataStore data,
      VoiceRecordingManager manager, EventBus bus) {
    return new CallRecordStatusUseCase(repo, data, manager, bus);
  }
}
