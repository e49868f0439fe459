/*
 * Hilt entry point installed in the fragment component with an inject method for
 * SearchConversationsFragment; SearchHiltBaseFragment casts the result of its generatedComponent()
 * to this interface.
 */
package app.ui.search;

import dagger.hilt.InstallIn;

import com.dravenex.secureline.ui.view.dravenex.gui.fragment.search.conversations.SearchConversationsFragment;

import dagger.hilt.android.components.FragmentComponent;

@InstallIn(FragmentComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = SearchConversationsFragment.class)
@dagger.hilt.internal.GeneratedEntryPoint
public interface SearchFragmentInjector {
    void inject(SearchConversationsFragment searchConversationsFragment);
}
