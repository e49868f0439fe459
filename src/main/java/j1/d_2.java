package j1;

import android.content.Context;

/** Context helpers under the app's short name. */
public final class d_2 {
    private d_2() {
    }

    /** PackageManager.PERMISSION_GRANTED when the app holds the permission, else PERMISSION_DENIED. */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
