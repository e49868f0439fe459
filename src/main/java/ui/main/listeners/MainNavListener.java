package ui.main.listeners;

import android.view.MenuItem;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.main.MainActivity;
import com.google.android.material.navigation.NavigationBarView;

/**
 * Forwards navigation bar selections, together with the held activity, to
 * MainActivity.onMenuItemSelected.
 */
public final class MainNavListener implements NavigationBarView.OnItemSelectedListener {
    public final MainActivity activity;

    public MainNavListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onNavigationItemSelected(final MenuItem menuItem) {
        MainActivity.onMenuItemSelected(this.activity, menuItem);
        // Returning true makes NavigationBarView show the tapped item as selected, for every item.
        return true;
    }
}
