/*
 * Dagger factory that builds a SearchViewModel from five providers: a ConversationManager, a
 * ConversationService, a Logger2 and two CoroutineDispatchers. Every call to get() asks each
 * provider for a value and passes the values, in constructor order, to newInstance, so each call
 * yields a new view model.
 */
package app.search;

import app.data2.ConversationService;

import app.log.Logger2;

import app.service.ConversationManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

@DaggerGenerated
@QualifierMetadata({
        "com.dravenex.secureline.shim.android.system.DispatcherMain",
        "com.dravenex.secureline.shim.android.system.DispatcherDefault"
})
@ScopeMetadata
public final class SearchActivityFactory implements Factory<SearchViewModel> {
    // Supplies the ConversationManager, the first constructor argument.
    public final Provider<ConversationManager> mainProvider;

    public final Provider<ConversationService> repoProvider;

    // Whatever the field name says, this provider supplies the Logger2 passed as the third
    // constructor argument.
    public final Provider<Logger2> prefsProvider;

    // This and defaultProvider both give CoroutineDispatchers and are told apart only by their
    // position: this one is the fourth argument, the other is the fifth.
    public final Provider<CoroutineDispatcher> ioProvider;

    public final Provider<CoroutineDispatcher> defaultProvider;

    public SearchActivityFactory(Provider<ConversationManager> mainProvider,
                                 Provider<ConversationService> repoProvider, Provider<Logger2> prefsProvider,
                                 Provider<CoroutineDispatcher> ioProvider, Provider<CoroutineDispatcher> defaultProvider) {
        this.mainProvider = mainProvider;
        this.repoProvider = repoProvider;
        this.prefsProvider = prefsProvider;
        this.ioProvider = ioProvider;
        this.defaultProvider = defaultProvider;
    }

    @Override
    public SearchViewModel get() {
        // The argument order must match the SearchViewModel constructor; swapping the two
        // dispatcher providers would still compile but would put each dispatcher in the other's
        // slot.
        return newInstance(mainProvider.get(), repoProvider.get(), prefsProvider.get(), ioProvider.get(), defaultProvider.get());
    }

    public static SearchActivityFactory create(Provider<ConversationManager> mainProvider,
                                               Provider<ConversationService> repoProvider, Provider<Logger2> prefsProvider,
                                               Provider<CoroutineDispatcher> ioProvider, Provider<CoroutineDispatcher> defaultProvider) {
        return new SearchActivityFactory(mainProvider, repoProvider, prefsProvider, ioProvider, defaultProvider);
    }

    // Builds the view model from values that are already resolved, with no providers involved.
    public static SearchViewModel newInstance(ConversationManager main, ConversationService repo,
                                              Logger2 prefs, CoroutineDispatcher io, CoroutineDispatcher defaultDispatcher) {
        return new SearchViewModel(main, repo, prefs, io, defaultDispatcher);
    }
}
