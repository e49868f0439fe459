/*
 * Sealed set of states for a code-sending and verification flow. Objects mark steps that carry no
 * data, while the data classes carry the phone number, the SIM calling flag or error details, so
 * states with equal values compare equal.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number

sealed class CursorUtils {
    object Started : CursorUtils()
    object SendingCode : CursorUtils()

    data class CodeVerifiedSuccessfully(
        val phoneNumber: String?,
        val simCallingEnabledAfterVerification: Boolean
    ) : CursorUtils()

    /**
     * Verification succeeded here, but only optional error text is carried, and it defaults to
     * null.
     */
    data class CodeVerifiedSuccessfullyButErrorAddingNumber(
        val errorText: String? = null,
    ) : CursorUtils()

    object CodeSent : CursorUtils()
    data class ErrorApi(
        val errorText: String? = null,
        val error: Exception? = null,
    ) : CursorUtils()

    object Resending : CursorUtils()
    data class PhoneIsAlreadyInUse(
        val phoneNumber: String?,
        val simCallingEnabledAfterVerification: Boolean
    ) : CursorUtils()

    object Completed : CursorUtils()
    object Cancelled : CursorUtils()
}
