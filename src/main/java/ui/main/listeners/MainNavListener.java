/*
 * Navigation bar listener bound to one MainTabActivity. Each selected item is passed, with that
 * activity, to the static MainTabActivity.onNavigationItem, and true is returned so the bar shows
 * the item as selected.
 */
package ui.main.listeners;

import android.view.MenuItem;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.main.MainTabActivity;
import com.google.android.material.navigation.NavigationBarView;

public final class MainNavListener implements NavigationBarView.OnItemSelectedListener {
    public final MainTabActivity activity;

    public MainNavListener(final MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onNavigationItemSelected(final MenuItem menuItem) {
        MainTabActivity.onNavigationItem(this.activity, menuItem);
        return true;
    }
}
