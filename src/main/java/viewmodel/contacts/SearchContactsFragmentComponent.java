/*
 * Entry point installed in the fragment component that declares injection for
 * SearchContactsFragment; the base contacts fragment casts its component to this type.
 */
package viewmodel.contacts;

import dagger.hilt.codegen.OriginatingElement;

import com.dravenex.secureline.ui.view.dravenex.gui.fragment.search.contacts.SearchContactsFragment;

import dagger.hilt.android.components.FragmentComponent;

import dagger.hilt.internal.GeneratedEntryPoint;

import dagger.hilt.InstallIn;

@GeneratedEntryPoint
@OriginatingElement(topLevelClass = SearchContactsFragment.class)
@InstallIn(FragmentComponent.class)
public interface SearchContactsFragmentComponent {
    void inject(SearchContactsFragment fragment);
}
