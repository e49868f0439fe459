/*
 * Creates SearchConversationsViewModel objects from a ConversationService provider and a provider
 * qualified as the default dispatcher. get() resolves both providers on each call and constructs a
 * new view model. provideInstance does the same from objects that are already resolved, and create
 * wraps the constructor.
 */
package app.ui.search;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

import app.data2.ConversationService;

@DaggerGenerated
@QualifierMetadata("com.dravenex.secureline.shim.android.system.DispatcherDefault")
@ScopeMetadata
public final class SearchRepositoryFactory implements Factory<SearchConversationsViewModel> {
    public final Provider<CoroutineDispatcher> dispatcher;
    public final Provider<ConversationService> repository;

    /**
     * Takes the repository provider first and the dispatcher provider second, the reverse of the
     * field order; create and provideInstance follow this parameter order.
     */
    public SearchRepositoryFactory(Provider<ConversationService> repository, Provider<CoroutineDispatcher> dispatcher) {
        this.repository = repository;
        this.dispatcher = dispatcher;
    }

    @Override
    public SearchConversationsViewModel get() {
        ConversationService conversationService = repository.get();
        // The dispatcher is resolved on each call, so every new view model gets whatever the
        // qualified provider returns at that moment.
        CoroutineDispatcher coroutineDispatcher = dispatcher.get();
        SearchConversationsViewModel searchConversationsViewModel = new SearchConversationsViewModel(conversationService, coroutineDispatcher);
        return searchConversationsViewModel;
    }

    public static SearchRepositoryFactory create(Provider<ConversationService> repository, Provider<CoroutineDispatcher> dispatcher) {
        SearchRepositoryFactory provider = new SearchRepositoryFactory(repository, dispatcher);
        return provider;
    }

    public static SearchConversationsViewModel provideInstance(ConversationService service, CoroutineDispatcher defaultDispatcher) {
        SearchConversationsViewModel instance = new SearchConversationsViewModel(service, defaultDispatcher);
        return instance;
    }
}
