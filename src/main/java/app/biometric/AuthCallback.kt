/*
 * Receives biometric prompt outcomes: success with its result, failure, or cancellation.
 */
package app.biometric

import androidx.biometric.BiometricPrompt.AuthenticationResult

interface AuthCallback {
    fun onSuccess(authResult: AuthenticationResult)
    fun onFailure()
    fun onCancel()
}
