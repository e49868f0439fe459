package app.contacts.ui;

import android.view.View;

import app.contact3.MemberRecord;

/**
 * GroupLongClickListener
 *
 * <p>Long-press handler for member rows.</p>
 *
 * <p><b>Behavior:</b></p>
 * <ul>
 *   <li>Forwards the {@link MemberRecord} and the pressed {@link View}
 *       to {@link MoreMainFragment#onMemberLongClick}.</li>
 * </ul>
 */
public final class GroupLongClickListener implements View.OnLongClickListener {

    // --- Fields ---------------------------------------------------------------------------------

    public final MoreMainFragment fragment;
    /**
     * Fixed at construction, so a long press acts on the row the listener was made for.
     */
    public final MemberRecord group;

    // --- Constructor ----------------------------------------------------------------------------

    /**
     * Constructs a long-click listener for a specific row.
     *
     * @param fragment the owner {@link MoreMainFragment} (method target)
     * @param group    the {@link MemberRecord} represented by the row
     */
    public GroupLongClickListener(MoreMainFragment fragment, MemberRecord group) {
        this.fragment = fragment;
        this.group = group;
    }

    // --- Event Handler --------------------------------------------------------------------------

    /**
     * Handle the row long-press by calling {@link MoreMainFragment#onMemberLongClick}.
     *
     * @param v view passed by the framework
     * @return {@code false}
     */
    @Override
    public final boolean onLongClick(View v) {
        // Passes the pressed view along with the record.
        fragment.onMemberLongClick(group, v);
        // Returning false leaves the long press unconsumed, so the framework may still act on it,
        // for example by showing a context menu.
        return false;
    }
}
