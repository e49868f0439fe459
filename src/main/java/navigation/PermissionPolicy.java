package navigation;

import androidx.annotation.NonNull;

import java.util.List;

import app.navigation.BitmapUtils;

/**
 * Whether an action is allowed for a contact, from a list of contact ids (such as the members of
 * a conversation), as BitmapUtils checks it.
 */
public final class PermissionPolicy {
    private static final PermissionPolicy INSTANCE = new PermissionPolicy();

    /** Allowed for contacts in the list, or for contacts not in it. */
    public enum Action {
        MEMBER_OF,
        NOT_MEMBER_OF
    }

    private PermissionPolicy() {
    }

    public static PermissionPolicy getInstance() {
        return INSTANCE;
    }

    public boolean isAllowed(@NonNull Action action, long contactId, @NonNull List<Long> contactIds) {
        BitmapUtils.Permission permission = action == Action.MEMBER_OF
                ? BitmapUtils.Permission.MEMBER_OF : BitmapUtils.Permission.NOT_MEMBER_OF;
        return BitmapUtils.getInstance().check(permission, contactId, contactIds);
    }
}
