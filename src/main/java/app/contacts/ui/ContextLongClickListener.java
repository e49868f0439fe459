/*
 * Long-click listener that hands each long click to MoreMainFragment's static copyMbnOnLongClick,
 * along with the owning fragment and the MbnInfo bound at construction.
 */
package app.contacts.ui;

import android.view.View;

import app.contact3.MbnInfo;

public final class ContextLongClickListener implements View.OnLongClickListener {
    public final MoreMainFragment owner;
    public final MbnInfo binder;

    public ContextLongClickListener(MoreMainFragment owner, MbnInfo binder) {
        this.owner = owner;
        this.binder = binder;
    }

    @Override
    public final boolean onLongClick(View view) {
        MoreMainFragment.copyMbnOnLongClick(this.owner, this.binder, view);
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
