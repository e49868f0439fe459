/*
 * Raw Function adapter that casts its input to Long and returns GroupProfileActivity.g7 of it; a
 * non-Long input throws ClassCastException.
 */
package app.groupprofile;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.profile.contacts_group.GroupProfileActivity;

import java.util.function.Function;

public final class GroupIdToProfileFunction implements Function {
    public GroupIdToProfileFunction() {}

    @Override
    public final Object apply(Object obj) {
        return GroupProfileActivity.g7((Long) obj);
    }

    public GroupIdToProfileFunction(int i) {}
}
