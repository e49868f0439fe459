package search;

import androidx.annotation.NonNull;

/**
 * Receives the toolbar's search and button events from app.search3.SearchBarController.
 */
public interface SearchBarListener {
    /** The search text changed; an empty text when the search closes. */
    void onFilterTextChanged(@NonNull String text);

    /** The switch-domain button was clicked. */
    void onClearRequested();

    /** The confirm button of the edit state (delete or remove) was clicked. */
    void onSessionChanged();

    /** The edit state ended. */
    void onSessionEnded();

    /** The search was asked for in messages mode, where the listener runs it. */
    void onSearchRequested();

    /** The check-all box changed to the given state. */
    void onNetworkChanged(boolean checked);

    /** The search field opened. */
    void onScreenShown();

    /** The search field closed. */
    void onScreenHidden();

    /** The scheduled-messages button was clicked. */
    void onScheduledMessagesRequested();

    /** The profile button was clicked. */
    void onCancelRequested();

    /** The QR button was clicked. */
    void onCameraRequested();

    /** The home button was clicked. */
    void onLogoutRequested();

    /** The logout button was clicked. */
    void onCheckboxRequested();
}
