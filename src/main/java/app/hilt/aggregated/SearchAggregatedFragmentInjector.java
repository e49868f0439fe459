/*
 * Declares the member-injection method that the fragment component provides for
 * SearchAggregatedFragment. The interface is installed in FragmentComponent and tied to that
 * fragment through @OriginatingElement.
 */
package app.hilt.aggregated;

import com.dravenex.secureline.ui.view.dravenex.gui.fragment.search.aggregated.SearchAggregatedFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point that injects SearchAggregatedFragment's members; the fragment component implements it.
 */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = SearchAggregatedFragment.class)
public interface SearchAggregatedFragmentInjector {
  void inject(SearchAggregatedFragment searchAggregatedFragment);
}
