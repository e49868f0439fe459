package app.navigation;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Checks a contact against a list of contact ids, such as the members of a group.
 */
public final class BitmapUtils {
    private static final BitmapUtils INSTANCE = new BitmapUtils();

    /** What the check asks: whether the contact is in the list, or is not. */
    public enum Permission {
        MEMBER_OF,
        NOT_MEMBER_OF
    }

    private BitmapUtils() {
    }

    public static BitmapUtils getInstance() {
        return INSTANCE;
    }

    public boolean check(@NonNull Permission permission, long contactId, @NonNull List<Long> contactIds) {
        boolean member = contactIds.contains(contactId);
        return permission == Permission.MEMBER_OF ? member : !member;
    }
}
