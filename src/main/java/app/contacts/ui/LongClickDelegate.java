/*
 * Long-click listener that sends each long press, with its view and owning dialpad fragment, to
 * the fragment's static clearInputLongPress handler.
 */
package app.contacts.ui;

import android.view.View;

public final class LongClickDelegate implements View.OnLongClickListener {
    public final DialpadFragment owner;

    public LongClickDelegate(DialpadFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View view) {
        DialpadFragment.clearInputLongPress(this.owner, view);
        // True marks the long click as consumed.
        return true;
    }
}
