package dialogs;

/**
 * The avatar sheet opened from a person's profile, for the member or for one standard contact.
 */
public class ChangeAvatarDialog extends AvatarBottomDialog {
    public static final String TAG = "ChangeAvatarDialog";

    public static ChangeAvatarDialog newInstance() {
        return new ChangeAvatarDialog();
    }

    public static ChangeAvatarDialog forStandardContact(long standardContactId) {
        return withStandardContact(new ChangeAvatarDialog(), standardContactId);
    }
}
