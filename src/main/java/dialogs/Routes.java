package dialogs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.model3.ContactEntity;

/**
 * Builds the block-number dialog for each place that opens it.
 */
public final class Routes {
    public static final String TAG = BlockPhoneNumberDialog.TAG;
    public static final String ADD_CONTACT_TAG = BlockPhoneNumberDialog.TAG;

    private Routes() {
    }

    /** An empty dialog for blocking a new number. */
    public static BlockPhoneNumberDialog forNewNumber(long currentMemberId) {
        return BlockPhoneNumberDialog.newInstance(currentMemberId, null);
    }

    /** The dialog for a number already blocked, filled with its number and block type. */
    public static BlockPhoneNumberDialog forExistingNumber(long currentMemberId, @NonNull ContactEntity blocked) {
        return BlockPhoneNumberDialog.newInstance(currentMemberId, blocked.getPhoneNumber(),
                blocked.getBlockingType() != null ? blocked.getBlockingType() : blocking.BlockType.SmsAndCall);
    }

    /** The dialog filled with a number seen in a call. */
    public static BlockPhoneNumberDialog addContactDialog(long currentMemberId, @Nullable String phoneNumber) {
        return BlockPhoneNumberDialog.newInstance(currentMemberId, phoneNumber);
    }

    /** The dialog filled with a conversation's number. */
    public static BlockPhoneNumberDialog unblockNumberDialog(long currentMemberId, @Nullable String phoneNumber) {
        return BlockPhoneNumberDialog.newInstance(currentMemberId, phoneNumber);
    }
}
