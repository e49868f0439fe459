package com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number

/**
 * One-shot events the SMS verification posts to its fragment.
 */
sealed class DeliveryStatus {
    /** The verification is over and the screen closes. */
    object Finish : DeliveryStatus()

    /** A 6-digit code was read from an incoming SMS. */
    class CodeReceived(val code: String) : DeliveryStatus()

    /** The number was verified and added; simCallingEnabledAfterVerification tells whether SIM calling is on. */
    class NumberVerified(val phoneNumber: String?, val simCallingEnabledAfterVerification: Boolean) : DeliveryStatus()

    /** Adding the verified number failed; the fragment returns to verification. */
    class Error(val message: String?) : DeliveryStatus()

    /** The label is already used by another number of the MBN (SYS_1227). */
    object NumberInUse : DeliveryStatus()

    /** Sending or checking the code failed on the server. */
    class ServerError(val message: String?) : DeliveryStatus()

    /** The entered code is empty. */
    object InvalidCode : DeliveryStatus()

    object NoInternet : DeliveryStatus()
}
