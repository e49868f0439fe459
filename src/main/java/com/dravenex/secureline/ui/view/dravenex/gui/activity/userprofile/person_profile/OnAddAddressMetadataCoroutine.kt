/*
 * Handles an add-address result by clearing the saving flag, then refreshing the secure contact's
 * metadata on success or emitting a one-time error.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.person_profile

import app.contacts2.ContactAddressResponse
import app.image.ConsumableEvent

fun PersonProfileViewModel.onAddAddressMetadataCoroutine(response: ContactAddressResponse?) {
    savingLiveData.value = false
    if (response?.success == true) {
        refreshMetadataForSL2Contact()
    } else {
        // A null response also lands here, with a null message.
        uiEvents.value = ConsumableEvent(ProfileEvent.ShowError(response?.errorMessage))
    }
}
