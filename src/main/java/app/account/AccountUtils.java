package app.account;

import android.content.Context;

import app.build.PrefsStore;

/** The signed-in account: its id is the current member's id. */
public final class AccountUtils {

    private AccountUtils() {
    }

    public static long getCurrentMemberId(Context context) {
        return PrefsStore.getSyncStateTime(context);
    }

    public static long getActiveAccountId(Context context) {
        return getCurrentMemberId(context);
    }
}
