/*
 * Dismiss listener that sets the main contacts fragment's popupWindow to null, so the fragment
 * stops referencing the dismissed popup.
 */
package app.contacts.ui;

import android.widget.PopupWindow;

public final class PopupDismissReset implements PopupWindow.OnDismissListener {
    public final ContactsMainFragment owner;

    public PopupDismissReset(ContactsMainFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        this.owner.popupWindow = null;
    }
}
