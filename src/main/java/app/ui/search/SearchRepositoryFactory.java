package app.ui.search;

import f20.e_2;
import f20.h_2;
import f20.t_2;
import f20.w_2;
import f20.x_2;

import o40.m0_2;

import app.data2.ConversationService;

@e_2
@w_2("com.dravenex.secureline.shim.android.system.DispatcherDefault")
@x_2
public final class SearchRepositoryFactory implements h_2<SearchConversationsViewModel> {
    public final t_2<m0_2> dispatcher;
    public final t_2<ConversationService> repository;

    /**
     * Parameter order is repository, then dispatcher; create uses the same order.
     */
    public SearchRepositoryFactory(t_2<ConversationService> repository, t_2<m0_2> dispatcher) {
        this.repository = repository;
        this.dispatcher = dispatcher;
    }

    @Override
    public SearchConversationsViewModel get() {
        ConversationService conversationService = repository.get();
        m0_2 coroutineDispatcher = dispatcher.get();
        SearchConversationsViewModel searchConversationsViewModel = new SearchConversationsViewModel(conversationService, coroutineDispatcher);
        return searchConversationsViewModel;
    }

    public static SearchRepositoryFactory create(t_2<ConversationService> repository, t_2<m0_2> dispatcher) {
        SearchRepositoryFactory provider = new SearchRepositoryFactory(repository, dispatcher);
        return provider;
    }

    /**
     * Builds from values that are already resolved, skipping both providers.
     */
    public static SearchConversationsViewModel provideInstance(ConversationService service, m0_2 defaultDispatcher) {
        SearchConversationsViewModel instance = new SearchConversationsViewModel(service, defaultDispatcher);
        return instance;
    }
}
