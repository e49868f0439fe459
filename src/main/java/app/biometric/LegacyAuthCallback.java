package app.biometric;

import android.hardware.biometrics.BiometricPrompt;

import annotation.ApiLevel;

/**
 * An empty subclass, so every callback keeps the platform's default behaviour.
 */
@Deprecated
@ApiLevel(28)
public class LegacyAuthCallback extends BiometricPrompt.AuthenticationCallback {
}
