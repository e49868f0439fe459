/*
 * Hilt entry point in the activity component; BaseSearchActivity casts its generated component to
 * this interface and calls injectActivity to fill a SearchActivity's injected members.
 */
package app.search;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.search.SearchActivity;

import dagger.hilt.android.components.ActivityComponent;

import dagger.hilt.internal.GeneratedEntryPoint;

import dagger.hilt.InstallIn;

import dagger.hilt.codegen.OriginatingElement;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = SearchActivity.class)
@GeneratedEntryPoint
public interface SearchActivityComponent {
    void injectActivity(SearchActivity activity);
}
