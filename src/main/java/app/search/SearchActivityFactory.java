package app.search;

import app.data2.ConversationService;

import app.log.Logger2;

import app.service.ConversationManager;

import dagger.internal.DaggerGenerated;
import codegen.Provider;
import codegen.Provider2;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

@DaggerGenerated
@QualifierMetadata({
        "com.dravenex.secureline.shim.android.system.DispatcherMain",
        "com.dravenex.secureline.shim.android.system.DispatcherDefault"
})
@ScopeMetadata
public final class SearchActivityFactory implements Provider<SearchViewModel> {
    public final Provider2<ConversationManager> mainProvider;

    public final Provider2<ConversationService> repoProvider;

    public final Provider2<Logger2> prefsProvider;

    public final Provider2<CoroutineDispatcher> ioProvider;

    public final Provider2<CoroutineDispatcher> defaultProvider;

    public SearchActivityFactory(Provider2<ConversationManager> mainProvider,
                                 Provider2<ConversationService> repoProvider, Provider2<Logger2> prefsProvider,
                                 Provider2<CoroutineDispatcher> ioProvider, Provider2<CoroutineDispatcher> defaultProvider) {
        this.mainProvider = mainProvider;
        this.repoProvider = repoProvider;
        this.prefsProvider = prefsProvider;
        this.ioProvider = ioProvider;
        this.defaultProvider = defaultProvider;
    }

    @Override
    public SearchViewModel get() {
        // The argument order must match the SearchViewModel constructor. ioProvider and
        // defaultProvider have the same type, so swapping them still compiles but hands over the
        // wrong dispatcher.
        return newInstance(mainProvider.get(), repoProvider.get(), prefsProvider.get(), ioProvider.get(), defaultProvider.get());
    }

    public static SearchActivityFactory create(Provider2<ConversationManager> mainProvider,
                                               Provider2<ConversationService> repoProvider, Provider2<Logger2> prefsProvider,
                                               Provider2<CoroutineDispatcher> ioProvider, Provider2<CoroutineDispatcher> defaultProvider) {
        // Same as calling the constructor.
        return new SearchActivityFactory(mainProvider, repoProvider, prefsProvider, ioProvider, defaultProvider);
    }

    public static SearchViewModel newInstance(ConversationManager main, ConversationService repo,
                                              Logger2 prefs, CoroutineDispatcher io, CoroutineDispatcher defaultDispatcher) {
        // Builds the view model directly from values, with no provider lookup.
        return new SearchViewModel(main, repo, prefs, io, defaultDispatcher);
    }
}
