package app.wiring;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.CallRecordStatusUseCase;

import app.conversation.delete.EventBus;

import app.data2.CallsRepository;
import app.data2.SecureDataStore;

import app.service.VoiceRecordingManager;

import f20.e_2;
import f20.h_2;
import f20.t_2;
import f20.w_2;
import f20.x_2;

@e_2
@w_2
@x_2
public final class ScreenPresenterFactory implements h_2<CallRecordStatusUseCase> {
  public final t_2<CallsRepository> repoProvider;

  public final t_2<SecureDataStore> dataProvider;

  public final t_2<VoiceRecordingManager> managerProvider;

  public final t_2<EventBus> busProvider;

  public ScreenPresenterFactory(t_2<CallsRepository> repoProvider,
      t_2<SecureDataStore> dataProvider, t_2<VoiceRecordingManager> managerProvider,
      t_2<EventBus> busProvider) {
    this.repoProvider = repoProvider;
    this.dataProvider = dataProvider;
    this.managerProvider = managerProvider;
    this.busProvider = busProvider;
  }

  /**
   * Reads every provider on each call and returns a new instance; nothing is cached here.
   */
  @Override
  public CallRecordStatusUseCase get() {
    return newInstance(repoProvider.get(), dataProvider.get(), managerProvider.get(), busProvider.get());
  }

  public static ScreenPresenterFactory create(t_2<CallsRepository> repoProvider,
      t_2<SecureDataStore> dataProvider, t_2<VoiceRecordingManager> managerProvider,
      t_2<EventBus> busProvider) {
    return new ScreenPresenterFactory(repoProvider, dataProvider, managerProvider, busProvider);
  }

  public static CallRecordStatusUseCase newInstance(CallsRepository repo, SecureDataStore data,
      VoiceRecordingManager manager, EventBus bus) {
    return new CallRecordStatusUseCase(repo, data, manager, bus);
  }
}
