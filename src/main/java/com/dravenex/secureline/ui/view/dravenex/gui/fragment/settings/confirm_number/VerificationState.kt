package com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number

/**
 * One-shot states the call verification posts to its fragment.
 */
sealed class VerificationState {
    /** The label is already used by another number of the MBN (SYS_1227). */
    object Cancelled : VerificationState()

    object NoNetwork : VerificationState()

    /** The number was added with a warning (SYS_1228). */
    class ShowMessage(val phoneNumber: String?, val simCallingEnabledAfterVerification: Boolean) : VerificationState()

    /** The request failed; the fragment returns to call verification. */
    class ErrorMessage(val message: String?) : VerificationState()

    object Finished : VerificationState()

    /** Verification could not be started. */
    class ErrorState(val message: String?) : VerificationState()

    /** The number was verified; simCallingEnabled tells whether SIM calling is on afterwards. */
    class SimCallingResult(val phoneNumber: String?, val simCallingEnabled: Boolean) : VerificationState()

    /** The verification call is already running. */
    object Loading : VerificationState()

    /** Another call blocks the verification call. */
    object CallInProgress : VerificationState()

    object AccountNotFound : VerificationState()
}
