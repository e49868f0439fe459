/*
 * Deprecated, empty subclass of the platform biometric authentication callback; needs API 28.
 */
package app.biometric;

import android.hardware.biometrics.BiometricPrompt;

import androidx.annotation.RequiresApi;

@Deprecated
@RequiresApi(28)
public class LegacyAuthCallback extends BiometricPrompt.AuthenticationCallback {
}
