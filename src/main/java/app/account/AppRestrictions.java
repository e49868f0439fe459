package app.account;

import android.content.Context;
import android.content.RestrictionsManager;
import android.os.Bundle;

import com.dravenex.sl2_valritor.CTAppExtension;

/** Settings that the device's administrator pushes to the app as managed app restrictions. */
public final class AppRestrictions {

    public static final String KEY_CONTACT_LOOKUP_RESTRICTED = "ContactLookupRestricted";

    private AppRestrictions() {
    }

    /** True when the administrator forbids looking callers up in the cloud contacts; false when unset. */
    public static boolean isContactLookupRestricted() {
        Context context = CTAppExtension.getAppContext();
        RestrictionsManager manager = context != null
                ? (RestrictionsManager) context.getSystemService(Context.RESTRICTIONS_SERVICE) : null;
        Bundle restrictions = manager != null ? manager.getApplicationRestrictions() : null;
        return restrictions != null && restrictions.getBoolean(KEY_CONTACT_LOOKUP_RESTRICTED, false);
    }
}
