package app.contacts.ui;

import annotation.NonNull;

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
}
