/*
 * Dagger factory for SearchMessagesViewModel. get builds a view model from the current values of
 * its two providers, create wraps given providers in a new factory, and newInstance builds
 * directly from values that are already available.
 */
package app.search2;

import app.data2.ConversationService;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("com.dravenex.secureline.shim.android.system.DispatcherDefault")
@ScopeMetadata
public final class DispatcherDefaultFactory implements Factory<SearchMessagesViewModel> {
    /**
     * Supplies the ConversationService, which newInstance passes as the first constructor
     * argument.
     */
    public final Provider<ConversationService> dispatcherProvider;

    /**
     * Supplies the CoroutineDispatcher, the second constructor argument.
     */
    public final Provider<CoroutineDispatcher> scopeProvider;

    public DispatcherDefaultFactory(Provider<ConversationService> dispatcherProvider, Provider<CoroutineDispatcher> scopeProvider) {
        this.dispatcherProvider = dispatcherProvider;
        this.scopeProvider = scopeProvider;
    }

    @Override
    public SearchMessagesViewModel get() {
        // There is no caching: each call asks both providers afresh and returns a distinct view
        // model.
        return newInstance(dispatcherProvider.get(), scopeProvider.get());
    }

    public static DispatcherDefaultFactory create(Provider<ConversationService> dispatcherProvider, Provider<CoroutineDispatcher> scopeProvider) {
        return new DispatcherDefaultFactory(dispatcherProvider, scopeProvider);
    }

    public static SearchMessagesViewModel newInstance(ConversationService dispatcher, CoroutineDispatcher scope) {
        return new SearchMessagesViewModel(dispatcher, scope);
    }
}
