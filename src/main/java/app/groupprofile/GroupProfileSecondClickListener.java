/*
 * Stateless click listener that passes the clicked view to the static GroupProfileActivity.j7, so
 * one instance can serve any number of views.
 */
package app.groupprofile;

import android.view.View;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.profile.contacts_group.GroupProfileActivity;

public final class GroupProfileSecondClickListener implements View.OnClickListener {
    public GroupProfileSecondClickListener() {}

    @Override
    public final void onClick(View it) {
        GroupProfileActivity.j7(it);
    }

    public GroupProfileSecondClickListener(int i) {}
}
