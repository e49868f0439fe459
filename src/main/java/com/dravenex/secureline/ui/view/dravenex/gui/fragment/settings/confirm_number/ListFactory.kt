/*
 * Sealed set of UI events and states for confirming a number, from idle and waiting through
 * navigation and success to finish. Data classes carry errors, a number to prefill, the related
 * number for navigation, or the number and SIM calling flag.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number

import ellelia.MbnRelatedNumber

sealed class ListFactory {
    object Idle : ListFactory()
    object Waiting : ListFactory()
    data class ErrorApi(
        val errorText: String? = null,
        val error: Exception? = null,
    ) : ListFactory()

    object Processing : ListFactory()
    data class MemberProfilePhoneShouldBePrefilled(val number: String?) : ListFactory()

    // Hash only depends on the phone id of the number
    data class NavigateCallVerification(val number: MbnRelatedNumber) : ListFactory() {
        /**
         * Numbers that share a phoneId share a hash bucket, while the generated equals still
         * compares the whole number.
         */
        override fun hashCode(): Int {
            return java.lang.Long.hashCode(number.phoneId)
        }
    }

    // Hash only depends on the phone id of the number
    data class NavigateSmsCodeVerification(val number: MbnRelatedNumber) : ListFactory() {
        override fun hashCode(): Int {
            return java.lang.Long.hashCode(number.phoneId)
        }
    }

    data class PhoneAddedSuccess(
        val phoneNumber: String?,
        val simCallingEnabledAfterVerification: Boolean
    ) : ListFactory()

    data class PhoneIsAlreadyInUse(
        val phoneNumber: String?,
        val simCallingEnabledAfterVerification: Boolean
    ) : ListFactory() {
        override fun hashCode(): Int {
            // A null phoneNumber hashes to 0 here, so null with false gives 31 * 0 + 1237 = 1237.
            var result = phoneNumber.hashCode()
            result = 31 * result + simCallingEnabledAfterVerification.hashCode()
            return result
        }
    }

    object Resent : ListFactory()
    object Reset : ListFactory()
    object Finished : ListFactory()

}
