/*
 * Dismiss listener that sets the group list fragment's filterPopupWindow to null, so the fragment
 * stops referencing the dismissed popup.
 */
package app.contacts.ui;

import android.widget.PopupWindow;

public final class PopupDismissClearer implements PopupWindow.OnDismissListener {
    public final GroupListFragment owner;

    public PopupDismissClearer(GroupListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        this.owner.filterPopupWindow = null;
    }
}
