package com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number

import ellelia.MbnRelatedNumber

/**
 * One-shot events the add-number screen posts to its fragment.
 */
sealed class AddNumberToMbnEvent {
    /** The screen is done and closes. */
    object CloseScreen : AddNumberToMbnEvent()

    /** The server refused the request; message may be null or blank. */
    class ErrorApi(val message: String?) : AddNumberToMbnEvent()

    object NoInternetConnection : AddNumberToMbnEvent()

    /** SMS verification was asked for a landline number. */
    object LandlineWarning : AddNumberToMbnEvent()

    object PhoneTypeNotSelected : AddNumberToMbnEvent()

    /** The SIM provisioning call is already running. */
    object SimProvisioningInProgress : AddNumberToMbnEvent()

    /** Another call blocks the verification call. */
    object AnotherCallInProgress : AddNumberToMbnEvent()

    /** The code SMS was sent for number; it is verified on the SMS screen. */
    class DeviceContactNotAdded(val number: MbnRelatedNumber) : AddNumberToMbnEvent()

    /** number is verified by a call on the call screen. */
    class NavigateCall(val number: MbnRelatedNumber) : AddNumberToMbnEvent()

    /** The number was added; simCallingEnabled tells whether SIM calling is on afterwards. */
    class PhoneAddedSuccess(val phoneNumber: String?, val simCallingEnabled: Boolean) : AddNumberToMbnEvent()

    /** The number was added with a warning (SYS_1228). */
    class PhoneNumberError(val phoneNumber: String?, val simCallingEnabled: Boolean) : AddNumberToMbnEvent()

    /** A number to put into the empty number field. */
    class SetNumber(val phoneNumber: String?) : AddNumberToMbnEvent()
}
