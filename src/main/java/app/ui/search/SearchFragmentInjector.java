package app.ui.search;

import b10.e_2;

import com.dravenex.secureline.ui.view.dravenex.gui.fragment.search.conversations.SearchConversationsFragment;

import d10.c_2;

@dagger.hilt.InstallIn(c_2.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = SearchConversationsFragment.class)
@dagger.hilt.internal.GeneratedEntryPoint
public interface SearchFragmentInjector {
    void inject(SearchConversationsFragment searchConversationsFragment);
}
