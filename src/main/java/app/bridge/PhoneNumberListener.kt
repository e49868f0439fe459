/*
 * Receives phone-number server responses through the DataListener callbacks, updates local stores
 * (SecureDataStore, ContentRepository, sync timestamps), and rebroadcasts most outcomes under a
 * string event name through NotificationCenter. Some callbacks start further requests. The
 * blocked-number listing walks the pages by sending the same request again with a higher pageIndex
 * until the last page arrives. A successful route-type change or number addition triggers a
 * profile fetch. The class keeps no state besides its log tag, so callbacks can arrive in any
 * order.
 */
package app.bridge

import app.conversation.delete.NotificationCenter
import app.contact3.PhoneNumberType
import app.data2.AnalyticsSection
import app.data2.ContentRepository
import app.data2.LastUpdateTimeStore
import app.data2.ModuleLastSyncDao
import app.data2.ProvisionChannelPhoneNumberDao
import app.data2.SecureDataStore
import app.events.DataListener
import app.log.LogHelper
import app.phonenumber.model.AddNumberResult
import app.phonenumber.model.BlockEvent
import app.phonenumber.model.BlockedNumbersList
import app.phonenumber.model.TordaTraNumberQuery
import app.phonenumber.model.DeletePhoneNumberResponse
import app.phonenumber.model.PhoneNumberProvisionedChannel
import app.phonenumber.model.ProvisionedChannelPhoneNumbersResponse
import app.phonenumber.model.ProvisionedChannelRequest
import app.phonenumber.model.ResultCallback
import app.phonenumber.model.SimVerifyCodeResult
import app.phonenumber.model.SimVerifyResult
import app.phonenumber.model.UnblockPhoneNumberResult
import app.request.GetMyProfileRequest
import app.server.ConcatDebugLogger
import app.service.MemberService
import app.service.PhoneNumberService
import ellelia.MbnRelatedNumber

class PhoneNumberListener : DataListener {
    val logTag: String = PhoneNumberListener::class.java.getSimpleName()

    override fun onProvisionedNumberDeleted(response: TordaTraNumberQuery) {
        NotificationCenter.getInstance().notifyListeners("EVENT_DELETE_PROVISIONED_CHANNEL_PHONE_NUMBER", response)
    }

    /**
     * Failure callbacks like this one only forward the unchanged response object, so subscribers
     * of the failure event read the error details from it themselves.
     */
    override fun onPhoneNumberBlockFailed(response: BlockEvent) {
        NotificationCenter.getInstance().notifyListeners("EVENT_BLOCK_PHONE_NUMBER_FAILURE", response)
    }

    override fun onBlockedNumbersListFailed(response: BlockedNumbersList) {
        NotificationCenter.getInstance().notifyListeners("EVENT_LIST_BLOCKED_PHONE_NUMBERS_FAILURE", response)
    }

    override fun onSimNumberCodeVerified(response: SimVerifyCodeResult) {
        // A failed verification returns before the event, so
        // EVENT_SIM_PHONE_NUMBER_VERIFIED_BY_CODE is only posted for successful responses.
        if (!response.isSuccess) {
            LogHelper.debugCategorized(
                logTag,
                null,
                "onVerifySimPhoneNumberCode: VerifySimPhoneNumberCodeResponseHandler is not success. Return."
            )
            return
        }

        // The three request fields must all be present. Any null throws, the catch below logs it,
        // and nothing is saved, but the event at the end is still posted. The saved record gets an
        // empty label, isValidated true and type SIMNumber.
        try {
            val simPhoneNumberId: Long =
                response.request.simPhoneNumberId ?: throw RuntimeException("simPhoneNumberId is null")
            val phoneNumber: String =
                response.request.phoneNumber ?: throw RuntimeException("phoneNumber is null")
            val mbnId: Long =
                response.request.mbnId ?: throw RuntimeException("mbnId is null")
            val value = MbnRelatedNumber(
                phoneId = simPhoneNumberId,
                label = "",
                phoneNumber = phoneNumber,
                isValidated = true,
                mbnId = mbnId,
                type = PhoneNumberType.SIMNumber
            )
            // store the verified SIM number
            SecureDataStore.getInstance().saveRelatedNumber(value)
        } catch (e: Exception) {
            // Storage errors are logged and swallowed here rather than aborting the callback.
            ConcatDebugLogger.log(
                "onVerifySimPhoneNumberCode: Error saving data to DB=",
                e.message,
                logTag,
                null
            )
        }

        // Reached whether or not the save succeeded, so listeners cannot use this event alone as
        // proof that the number was stored.
        NotificationCenter.getInstance().notifyListeners("EVENT_SIM_PHONE_NUMBER_VERIFIED_BY_CODE", response)
    }

    override fun onBlockedNumbersListed(response: BlockedNumbersList) {
        val data = response.page
        // A response without a page ends the listing silently: no items are saved and
        // EVENT_LIST_BLOCKED_PHONE_NUMBERS is not posted.
        if (data == null) {
            LogHelper.debugCategorized(
                logTag,
                null,
                "onListTordaTraNumbers: TordaTraNumbers is NULL. Return."
            )
            return
        }

        val tordaTraNumbersList = data.tordaTraNumbers
        // Each page is saved as it arrives. For a three-page listing, pages 0 and 1 are stored and
        // the request is resent with pageIndex 1 and then 2; only page 2, marked isLastPage, leads
        // to the bookkeeping and the event.
        ContentRepository.getInstance().saveItems(tordaTraNumbersList)
        if (data.isLastPage) {
            val request_id = response.request.memberId
            // The update time and last-sync marker are written only after the final page and are
            // keyed by the request's memberId. The stored time comes from the response timestamp,
            // not the local clock.
            LastUpdateTimeStore.getInstance().setLastUpdateTimeFromString(
                request_id,
                LastUpdateTimeStore.ModuleName.ListTordaTraNumbers,
                response.timestamp
            )
            ModuleLastSyncDao.updateLastSync(request_id, AnalyticsSection.BlockedNumbers)
            NotificationCenter.getInstance().notifyListeners("EVENT_LIST_BLOCKED_PHONE_NUMBERS", response)
        } else {
            // request the next page
            val request = response.request
            // The same request object is modified and sent again, so its next response comes back
            // into this method with the advanced index.
            request.pageIndex++
            PhoneNumberService.getInstance().listTordaTraNumbersNow(request)
        }
    }

    override fun onSimNumberVerified(response: SimVerifyResult) {
        // Neither outcome leads to a store update or an event; a failure is only logged.
        if (!response.isSuccess) {
            LogHelper.debugCategorized(
                logTag,
                null,
                "onVerifySimPhoneNumber: VerifySimPhoneNumberResponseHandler is not success. Return."
            )
            return
        }
    }

    override fun onRouteTypeSet(response: ResultCallback) {
        if (!response.isSuccess) {
            LogHelper.debugCategorized(
                logTag,
                null,
                "onSetRouteType: SetRouteTypeResponseHandler is not success. Return."
            )
            return
        }

        // After a successful route-type change, the member's own profile is requested again for
        // the same memberId, with details and status left out.
        val getMyProfileRequest = GetMyProfileRequest(response.request.memberId)
        getMyProfileRequest.includeDetails = false
        getMyProfileRequest.includeStatus = false
        MemberService.getInstance().getMyProfile(getMyProfileRequest)
    }

    override fun onPhoneNumberDeleted(response: DeletePhoneNumberResponse) {
        if (!response.isSuccess) {
            LogHelper.debugCategorized(
                logTag,
                null,
                "onDeletePhoneNumber: DeletePhoneNumberResponseHandler is not success. Return."
            )
            return
        }

        // The id comes from the original request, not from the response body.
        val simPhoneNumberId: Long? =
            response.request.simPhoneNumberId
        if (simPhoneNumberId == null) {
            LogHelper.debugCategorized(
                logTag,
                null,
                "onDeletePhoneNumber: simPhoneNumberId is NULL from request. Return."
            )
            return
        }

        // The stored record is read before removal so that its type and its MBN binding can still
        // be checked.
        val unverifiedSimPhoneNumbers: MbnRelatedNumber? =
            SecureDataStore.getInstance().loadLinkedRecord(simPhoneNumberId)
        if (unverifiedSimPhoneNumbers != null) {
            if (unverifiedSimPhoneNumbers.type === PhoneNumberType.SIMNumber) {
                // clear the bound SIM number of the MBN if it is this number
                val boundNumber: String? =
                    SecureDataStore.getInstance().loadNonBlankText(unverifiedSimPhoneNumbers.mbnId)
                // The MBN's bound number is cleared only when the record is of type SIMNumber and
                // its phoneNumber is exactly the same string as the MBN's current non-blank bound
                // text. Any other number leaves the binding unchanged.
                if ((boundNumber != null) && (boundNumber == unverifiedSimPhoneNumbers.phoneNumber)) {
                    LogHelper.debugCategorized(
                        logTag,
                        null,
                        "onDeletePhoneNumber: this SIM phone number was used as Bound SIM number, delete it from MBN table"
                    )
                    SecureDataStore.getInstance().renameRecord(unverifiedSimPhoneNumbers.mbnId, null)
                }
            }
        } else {
            // A missing record is only logged; the callback still goes on to post the delete
            // event.
            LogHelper.debugCategorized(
                logTag,
                null,
                "onDeletePhoneNumber: phone number is not found by simPhoneNumberId before deleting!"
            )
        }
        SecureDataStore.getInstance().hasRecord(simPhoneNumberId)

        NotificationCenter.getInstance().notifyListeners("EVENT_DELETE_PHONE_NUMBER", response)
    }

    override fun onPhoneNumberUnblocked(response: UnblockPhoneNumberResult) {
        // removedItem is filled from the repository lookup by memberId and tordaTraNumberId before
        // hasRecord runs and before the event is posted. Subscribers therefore receive the entry
        // inside the response.
        response.removedItem = ContentRepository.getInstance().findRecord(
            response.request.memberId, response.request.tordaTraNumberId
        )
        ContentRepository.getInstance().hasRecord(response.request.tordaTraNumberId)

        NotificationCenter.getInstance().notifyListeners("EVENT_UNBLOCK_PHONE_NUMBER", response)
    }

    override fun onPhoneNumberUnblockFailed(response: UnblockPhoneNumberResult) {
        NotificationCenter.getInstance().notifyListeners("EVENT_UNBLOCK_PHONE_NUMBER_FAILURE", response)
    }

    override fun onSimOrLandlineNumberAdded(response: AddNumberResult) {
        if (!response.isSuccess) {
            LogHelper.debugCategorized(
                logTag,
                null,
                "onDeletePhoneNumber: DeletePhoneNumberResponseHandler is not success. Return."
            )
            return
        }

        val request = response.request

        // Only an inactive SIM number becomes the MBN's bound number. Active numbers and other
        // phone types leave the binding to the profile refresh below.
        if (!request.active && request.phoneType === PhoneNumberType.SIMNumber) {
            SecureDataStore.getInstance().renameRecord(request.mbnId, request.phoneNumber)
        }

        // get my profile to update BoundSIMNumber value
        val getMyProfileRequest = GetMyProfileRequest(response.request.memberId)
        // This builds the same slim profile request as onRouteTypeSet, with details and status
        // excluded.
        getMyProfileRequest.includeDetails = false
        getMyProfileRequest.includeStatus = false
        MemberService.getInstance().getMyProfile(getMyProfileRequest)
    }

    override fun onProvisionedNumbersListed(response: ProvisionedChannelPhoneNumbersResponse) {
        // succeeded() only gates the channel store update.
        // EVENT_LIST_PROVISIONED_CHANNEL_PHONE_NUMBER is posted for failures too, so subscribers
        // must check the response.
        if (response.succeeded()) {
            if (PhoneNumberProvisionedChannel.PhoneNumberType.MemberMbn == response.query.type) {
                // For MemberMbn queries, the query's memberId is used as the MBN id that the
                // channel list is stored under.
                val mbnId = response.query.memberId
                val phoneNumber =
                    response.query.phoneNumber

                val channelPhoneNumberList = response.channelPage.items
                ProvisionChannelPhoneNumberDao.updateChannels(
                    mbnId, phoneNumber, channelPhoneNumberList
                )
            }
        }
        NotificationCenter.getInstance().notifyListeners("EVENT_LIST_PROVISIONED_CHANNEL_PHONE_NUMBER", response)
    }

    override fun onChannelNumberProvisioned(response: ProvisionedChannelRequest) {
        NotificationCenter.getInstance().notifyListeners("EVENT_PROVISION_CHANNEL_PHONE_NUMBER", response)
    }


    override fun onPhoneNumberBlocked(response: BlockEvent) {
        // The single blocked number is wrapped in a one-element list so it goes through the same
        // saveItems path as the listing pages.
        ContentRepository.getInstance().saveItems(listOf(response.tordaTraNumber))

        NotificationCenter.getInstance().notifyListeners("EVENT_BLOCK_PHONE_NUMBER", response)
    }
}
