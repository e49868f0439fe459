/*
 * Stateless click listener that passes the clicked view to the static GroupProfileActivity.W6, so
 * one instance can serve any number of views.
 */
package app.groupprofile;

import android.view.View;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.profile.contacts_group.GroupProfileActivity;

public final class GroupProfileFirstClickListener implements View.OnClickListener {
    public GroupProfileFirstClickListener() {}

    @Override
    public final void onClick(View it) {
        GroupProfileActivity.W6(it);
    }

    public GroupProfileFirstClickListener(int i) {}
}
