package com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.person_profile

import androidx.lifecycle.ViewModel
import app.contacts2.RemovedStandardContactAddressResult
import app.contacts2.RemovedStandardContactInternetResult
import app.image.CallHelper
import app.image.ConsumableEvent
import app.model3.Contact2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class PersonProfileViewModel : ViewModel() {

    /**
     * Runs the blocked-number query for this contact and md.standardId on the IO dispatcher, and
     * suspends until its result is ready.
     */
    private suspend fun BlockedNumberLookup(md: Contact2) = coroutineScope {
        val blockedNumber = async(Dispatchers.IO) {
            blockedNumberDao.findByContactAndStandardId(contactId, md.standardId)
        }

            return@coroutineScope blockedNumber.await()
        }

    /**
     * Normalizes the number on the IO dispatcher using this view model's contactId, and returns
     * the normalized result.
     */
    private suspend fun InternationalNumberLookup(extractedNumber: String) = coroutineScope {

        val internationalPhoneNumber = async(Dispatchers.IO) {
            CallHelper.normalizePhoneNumber(extractedNumber,contactId,)
        }

            return@coroutineScope internationalPhoneNumber.await()
        }

    private suspend fun DeleteAddressMetadataHandler(result: RemovedStandardContactAddressResult?) = coroutineScope {
        // Set metadataIdLiveData.value to `null`
        metadataIdLiveData.value = null
        // A null result counts as a failure. The error event is then built with a null message.
        if (result?.success == true) {
            refreshMetadataForSL2Contact()
        } else {
            uiEvents.value = ConsumableEvent(stringUtils.ErrorApi2(result?.errorMessage))
        }
    }

    private suspend fun DeleteInternetMetadataHandler(result: RemovedStandardContactInternetResult?) = coroutineScope {
        // Set metadataIdLiveData.value to `null`
        metadataIdLiveData.value = null
        // Same rule as the address handler: only an explicit success refreshes the metadata.
        if (result?.success == true) {
            refreshMetadataForSL2Contact()
        } else {
            uiEvents.value = ConsumableEvent(stringUtils.ErrorApi2(result?.errorMessage))
        }
    }
}
