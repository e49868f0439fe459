/*
 * Wraps the AndroidX biometric library for the app. Status and permission checks query
 * BiometricManager or the granted permissions. authenticate builds a BiometricPrompt and its
 * PromptInfo, then starts the prompt. AuthCallbackAdapter turns the library's
 * AuthenticationCallback events into calls on the app's AuthCallback, on the activity's main
 * executor. Each authenticate call creates a new prompt and adapter, so nothing is kept between
 * calls.
 */
package app.biometric

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.IntDef
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE
import androidx.biometric.BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED
import androidx.biometric.BiometricManager.BIOMETRIC_SUCCESS
import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricPrompt.AuthenticationCallback
import androidx.biometric.BiometricPrompt.AuthenticationResult
import androidx.biometric.BiometricPrompt.PromptInfo
import androidx.core.content.ContextCompat
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

object BiometricAuthenticator {
    const val STATUS_AVAILABLE = 0
    const val STATUS_NOT_AVAILABLE = 1
    const val STATUS_UNAVAILABLE = 2
    
    /**
     * Checked only by lint (SOURCE retention), so it limits annotated Ints to the three STATUS_
     * constants without any runtime effect.
     */
    @IntDef(
        STATUS_AVAILABLE, 
        STATUS_NOT_AVAILABLE, 
        STATUS_UNAVAILABLE
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class AuthenticatorFlag

    /**
     * Prompt text. A subtitle is optional and is skipped when null or blank, while
     * negativeButtonText labels the button that dismisses the prompt.
     */
    data class PromptSettings(
        val title: String,
        val subtitle: String? = null,
        val description: String,
        val negativeButtonText: String
    )

    private class AuthCallbackAdapter(private val callback: AuthCallback) : AuthenticationCallback() {
        
        override fun onAuthenticationSucceeded(result: AuthenticationResult) {
            callback.onSuccess(result)
        }

        /**
         * Cancel codes from the system or the user skip onFailure, so a dismissal reaches the
         * callback only as onCancel. Any other code gives onFailure followed by onCancel.
         */
        override fun onAuthenticationError(errCode: Int, errString: CharSequence) {
            when (errCode) {
                BiometricPrompt.ERROR_CANCELED, 
                BiometricPrompt.ERROR_USER_CANCELED -> Unit
                else -> callback.onFailure()
            }
            // Every error ends with a cancel notification
            callback.onCancel()
        }

        /**
         * Runs for a biometric that is not recognised while the prompt stays open, so onFailure
         * can fire several times before a final result.
         */
        override fun onAuthenticationFailed() {
            callback.onFailure()
        }
    }

    private fun createBiometricPrompt(
        activity: AppCompatActivity, callback: AuthCallback
    ): BiometricPrompt {
        // Callbacks run on the main thread, so AuthCallback implementations can update UI
        // directly.
        val executor = ContextCompat.getMainExecutor(activity)
        val authenticationCallback = AuthCallbackAdapter(callback)
        return BiometricPrompt(activity, executor, authenticationCallback)
    }

    private fun buildPromptInfo(promptSettings: PromptSettings): PromptInfo {
        return PromptInfo.Builder()
            .setTitle(promptSettings.title)
            .setDescription(promptSettings.description)
            .apply { 
                // A subtitle that is null or only whitespace, such as "  ", is left unset instead
                // of showing an empty line.
                if(!promptSettings.subtitle.isNullOrBlank()) 
                    setSubtitle(promptSettings.subtitle) 
            }
            .setConfirmationRequired(false)
            .setNegativeButtonText(promptSettings.negativeButtonText)
            .build()
    }

    @AuthenticatorFlag
    fun getAuthenticationStatus(context: Context): Int {
        // Only BIOMETRIC_SUCCESS for strong biometrics gives STATUS_AVAILABLE. Every other code,
        // including no enrolment, maps to STATUS_UNAVAILABLE.
        return when {
            BiometricManager.from(context).canAuthenticate(
                BIOMETRIC_STRONG) == BIOMETRIC_SUCCESS -> {
                STATUS_AVAILABLE
            }
            else -> STATUS_UNAVAILABLE
        }
    }
    
    // A device without enrolled biometrics still counts as available
    fun isAuthenticationAvailable(context: Context): Boolean {
        val code = BiometricManager.from(context).canAuthenticate(
            BIOMETRIC_STRONG
        )
        // Evaluates to true for BIOMETRIC_SUCCESS or BIOMETRIC_ERROR_NONE_ENROLLED. Any other
        // code, such as missing hardware, gives false.
        return code == BIOMETRIC_SUCCESS ||
                code != BIOMETRIC_ERROR_HW_UNAVAILABLE && 
                code == BIOMETRIC_ERROR_NONE_ENROLLED
    }

    @SuppressLint("Deprecation")
    fun hasAuthenticationPermission(context: AppCompatActivity): Boolean {
        return when {
            // API 28 and later check USE_BIOMETRIC, and older releases check USE_FINGERPRINT.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                ContextCompat.checkSelfPermission(
                    context, Manifest.permission.USE_BIOMETRIC
                ) == PackageManager.PERMISSION_GRANTED
            }
            else -> {
                ContextCompat.checkSelfPermission(
                    context, Manifest.permission.USE_FINGERPRINT
                ) == PackageManager.PERMISSION_GRANTED
            }
        }
    }

    fun authenticate(
        activity: AppCompatActivity,
        promptSettings: PromptSettings,
        callback: AuthCallback
    ) {
        val biometricPrompt = createBiometricPrompt(activity, callback)
        val promptInfo = buildPromptInfo(promptSettings)
        // The prompt is not stored, and results arrive later on the callback.
        biometricPrompt.authenticate(promptInfo)
    }
}
