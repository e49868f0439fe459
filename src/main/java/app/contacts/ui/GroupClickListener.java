package app.contacts.ui;

import android.view.View;

import app.model3.Group2;

/**
 * GroupClickListener
 *
 * <p>Click handler for the shared message item of a group's popup menu.</p>
 *
 * <p><b>Behavior:</b></p>
 * <ul>
 *   <li>Ignores the {@link View} argument and forwards the
 *       {@link Group2} to {@link GroupListFragment#openGroupDetails}.</li>
 * </ul>
 */
public final class GroupClickListener implements View.OnClickListener {

    // --- Fields ---------------------------------------------------------------------------------

    public final GroupListFragment fragment;
    /**
     * Fixed at construction, so a click acts on the group the popup was built for.
     */
    public final Group2 group;

    // --- Constructor ----------------------------------------------------------------------------

    /**
     * Constructs a click listener for a specific group.
     *
     * @param fragment the owner {@link GroupListFragment} (method target)
     * @param group    the {@link Group2} the popup was opened for
     */
    public GroupClickListener(GroupListFragment fragment, Group2 group) {
        this.fragment = fragment;
        this.group = group;
    }

    // --- Event Handler --------------------------------------------------------------------------

    /**
     * Handle the tap by calling {@link GroupListFragment#openGroupDetails}.
     *
     * @param v clicked view (ignored)
     */
    @Override
    public final void onClick(View v) {
        // v is ignored. Even if the list has changed since the popup opened, the conversation
        // opened is the one for the captured group.
        fragment.openGroupDetails(group);
    }
}
