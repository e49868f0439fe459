/*
 * Dagger factory that builds VoiceMailListViewModel from eight providers: a Context, SyncManager,
 * CallsRepository, ThreadManager, CallRecordStatusUseCase, EventBus and two coroutine dispatchers.
 * The qualifier metadata lists the ApplicationContext, main and IO dispatcher qualifiers that pick
 * among bindings of the same type. create only stores the providers; each get asks every provider
 * for a value and passes them in order to newInstance, which calls the constructor directly.
 */
package app.voicemail.ui;

import android.content.Context;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.CallRecordStatusUseCase;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.voice_mail.list.VoiceMailListViewModel;

import app.async.ThreadManager;
import app.conversation.delete.EventBus;
import app.data2.CallsRepository;
import app.notify.SyncManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata({
        "dagger.hilt.android.qualifiers.ApplicationContext",
        "com.dravenex.secureline.shim.android.system.DispatcherMain",
        "com.dravenex.secureline.shim.android.system.DispatcherIO"
})
@DaggerGenerated
public final class VoiceMailListFactory implements Factory<VoiceMailListViewModel> {
    public final Provider<Context> contextProvider;

    public final Provider<SyncManager> settingsProvider;

    public final Provider<CallsRepository> repositoryProvider;

    public final Provider<ThreadManager> preferencesProvider;

    public final Provider<CallRecordStatusUseCase> callProvider;

    public final Provider<EventBus> coordinatorProvider;

    public final Provider<CoroutineDispatcher> mainDispatcherProvider;

    // Both dispatcher providers share one type, so swapping them in create or the constructor
    // would still compile but hand the view model its dispatchers the wrong way round.
    public final Provider<CoroutineDispatcher> ioDispatcherProvider;

    public VoiceMailListFactory(Provider<Context> contextProvider,
                                Provider<SyncManager> settingsProvider,
                                Provider<CallsRepository> repositoryProvider,
                                Provider<ThreadManager> preferencesProvider,
                                Provider<CallRecordStatusUseCase> callProvider,
                                Provider<EventBus> coordinatorProvider,
                                Provider<CoroutineDispatcher> mainDispatcherProvider,
                                Provider<CoroutineDispatcher> ioDispatcherProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.repositoryProvider = repositoryProvider;
        this.preferencesProvider = preferencesProvider;
        this.callProvider = callProvider;
        this.coordinatorProvider = coordinatorProvider;
        this.mainDispatcherProvider = mainDispatcherProvider;
        this.ioDispatcherProvider = ioDispatcherProvider;
    }

    // Asks every provider on each call, so each get builds a new view model; argument order must
    // match the constructor exactly.
    @Override
    public VoiceMailListViewModel get() {
        return newInstance(contextProvider.get(), settingsProvider.get(), repositoryProvider.get(), preferencesProvider.get(), callProvider.get(), coordinatorProvider.get(), mainDispatcherProvider.get(), ioDispatcherProvider.get());
    }

    // Builds a new factory on each call and does no work until get is called.
    public static VoiceMailListFactory create(Provider<Context> contextProvider,
                                              Provider<SyncManager> settingsProvider,
                                              Provider<CallsRepository> repositoryProvider,
                                              Provider<ThreadManager> preferencesProvider,
                                              Provider<CallRecordStatusUseCase> callProvider,
                                              Provider<EventBus> coordinatorProvider,
                                              Provider<CoroutineDispatcher> mainDispatcherProvider,
                                              Provider<CoroutineDispatcher> ioDispatcherProvider) {
        return new VoiceMailListFactory(contextProvider, settingsProvider, repositoryProvider, preferencesProvider, callProvider, coordinatorProvider, mainDispatcherProvider, ioDispatcherProvider);
    }

    // Lets callers that already hold the values build the view model without providers; parameters
    // follow the constructor order, main dispatcher before IO dispatcher.
    public static VoiceMailListViewModel newInstance(Context context,
                                                     SyncManager settings,
                                                     CallsRepository repository,
                                                     ThreadManager preferences,
                                                     CallRecordStatusUseCase call,
                                                     EventBus coordinator,
                                                     CoroutineDispatcher mainDispatcher,
                                                     CoroutineDispatcher ioDispatcher) {
        return new VoiceMailListViewModel(context, settings, repository, preferences, call, coordinator, mainDispatcher, ioDispatcher);
    }
}
