package app.contacts.ui;

import androidx.annotation.NonNull;

/**
 * BaseGroupFragment makes every method here a no-op except refreshList.
 */
public interface GroupScreenCallbacks {
    void onFilterTextChanged(@NonNull String query);
    void onSessionChanged();
    void onSessionEnded();
    void onNetworkChanged(boolean online);
    void onScreenShown();
    void onScreenHidden();
    void refreshList();

    /** Tab events from the main screen's pager; a screen overrides those it needs. */
    default void onTabSelected() {}
    default void onTabUnselected() {}
    default void onTabReselected() {}
    default void onScrollToTop() {}
    default void onSearchQuery(@NonNull String query) {}
}
