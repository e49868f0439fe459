/*
 * Click listener that passes false to the owning contacts fragment's setOverlayVisible on every
 * click, whichever view was clicked.
 */
package app.contacts.ui;

import android.view.View;

public final class ClickHandler implements View.OnClickListener {
    public final ContactsMainFragment owner;

    public ClickHandler(ContactsMainFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.setOverlayVisible(false);
    }
}
