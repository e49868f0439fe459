package app.ui.search;

import b10.e_2;

import com.dravenex.secureline.ui.view.dravenex.gui.fragment.search.conversations.SearchConversationsFragment;

import d10.c_2;

@e_2(c_2.class)
@q10.a_2(topLevelClass = SearchConversationsFragment.class)
@s10.e_2
public interface SearchFragmentInjector {
    void inject(SearchConversationsFragment searchConversationsFragment);
}
