/*
 * Pairs the next strong-auth registration state with the sent code's length, destination and
 * channel.
 */
package app.auth.request

import com.microsoft.identity.nativeauth.statemachine.states.RegisterStrongAuthVerificationRequiredState

class VerificationCodeInfo(
    val nextState: RegisterStrongAuthVerificationRequiredState,
    val codeLength: Int,
    val sentTo: String,
    val channel: String
)
