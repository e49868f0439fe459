// Stand-in for androidx.biometric's BiometricManager: asks the platform BiometricManager whether the device can authenticate.
package androidx.biometric;

import android.content.Context;

public final class BiometricManager {
    public static final int BIOMETRIC_SUCCESS = 0;
    public static final int BIOMETRIC_ERROR_HW_UNAVAILABLE = 1;
    public static final int BIOMETRIC_ERROR_NONE_ENROLLED = 11;
    public static final int BIOMETRIC_ERROR_NO_HARDWARE = 12;
    public static final int BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED = 15;

    public interface Authenticators {
        int BIOMETRIC_STRONG = 0x000F;
        int BIOMETRIC_WEAK = 0x00FF;
        int DEVICE_CREDENTIAL = 1 << 15;
    }

    private final Context context;

    private BiometricManager(Context context) {
        this.context = context;
    }

    public static BiometricManager from(Context context) {
        return new BiometricManager(context);
    }

    public int canAuthenticate(int authenticators) {
        android.hardware.biometrics.BiometricManager platform =
                context.getSystemService(android.hardware.biometrics.BiometricManager.class);
        // A missing platform service reads as no hardware here; androidx falls back to
        // FingerprintManager on older devices.
        if (platform == null) {
            return BIOMETRIC_ERROR_NO_HARDWARE;
        }
        return platform.canAuthenticate(authenticators);
    }
}
