package app.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;

/** SIM card checks. */
public final class SimUtils {
    private SimUtils() {
    }

    /** True when the device has a SIM card that is ready for calls. */
    public static boolean isSimAvailable(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony != null && telephony.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
