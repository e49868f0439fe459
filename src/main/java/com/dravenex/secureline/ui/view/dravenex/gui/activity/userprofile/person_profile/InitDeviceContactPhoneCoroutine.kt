/*
 * Returns the number as normalized by PhoneNumbers.normalizePhoneNumber for the given profile
 * interface id.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.person_profile

import app.image.PhoneNumbers

fun PersonProfileViewModel.initDeviceContactPhoneCoroutine(number: String, profileInterfaceId: Long): String {
    return PhoneNumbers.normalizePhoneNumber(number, profileInterfaceId)
}
