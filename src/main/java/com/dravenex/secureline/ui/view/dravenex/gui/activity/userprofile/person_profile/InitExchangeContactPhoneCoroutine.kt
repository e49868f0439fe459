/*
 * Returns the exchange contact's number as normalized by PhoneNumbers.normalizePhoneNumber for the
 * given interface id.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.person_profile

import app.image.PhoneNumbers

fun PersonProfileViewModel.initExchangeContactPhoneCoroutine(phoneNumber: String, interfaceId: Long): String {
    return PhoneNumbers.normalizePhoneNumber(phoneNumber, interfaceId)
}
