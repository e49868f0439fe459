/*
 * Hilt entry point installed in FragmentComponent; SearchMessagesBaseFragment.inject casts its
 * generated component to this interface and calls injectFragment to fill the fragment's injected
 * members.
 */
package app.search2;

import com.dravenex.secureline.ui.view.dravenex.gui.fragment.search.messages.SearchMessagesFragment;

import dagger.hilt.InstallIn;

import dagger.hilt.codegen.OriginatingElement;

import dagger.hilt.android.components.FragmentComponent;

import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(value = FragmentComponent.class)
@OriginatingElement(topLevelClass = SearchMessagesFragment.class)
public abstract interface SearchMessagesInjector {
    public abstract void injectFragment(SearchMessagesFragment fragment);
}
