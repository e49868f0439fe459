/*
 * Callback contract for the results of phone-number operations: blocking and unblocking numbers,
 * listing blocked numbers, adding and verifying SIM or landline numbers, deleting numbers, setting
 * the route type, and provisioning or listing channel numbers. Implementers must handle all
 * fourteen callbacks.
 */
package app.events

import app.phonenumber.model.AddNumberResult
import app.phonenumber.model.BlockEvent
import app.phonenumber.model.BlockedNumbersList
import app.phonenumber.model.TordaTraNumberQuery
import app.phonenumber.model.DeletePhoneNumberResponse
import app.phonenumber.model.ProvisionedChannelPhoneNumbersResponse
import app.phonenumber.model.ProvisionedChannelRequest
import app.phonenumber.model.ResultCallback
import app.phonenumber.model.SimVerifyCodeResult
import app.phonenumber.model.SimVerifyResult
import app.phonenumber.model.UnblockPhoneNumberResult

/**
 * Some failure and success callbacks share one payload type, such as BlockEvent,
 * UnblockPhoneNumberResult and BlockedNumbersList.
 */
interface DataListener {
    fun onPhoneNumberBlockFailed(data: BlockEvent)
    fun onPhoneNumberBlocked(data: BlockEvent)
    fun onRouteTypeSet(data: ResultCallback)
    fun onSimNumberCodeVerified(data: SimVerifyCodeResult)
    fun onSimOrLandlineNumberAdded(data: AddNumberResult)
    fun onPhoneNumberUnblockFailed(data: UnblockPhoneNumberResult)
    fun onPhoneNumberDeleted(data: DeletePhoneNumberResponse)
    fun onPhoneNumberUnblocked(data: UnblockPhoneNumberResult)
    fun onBlockedNumbersListFailed(data: BlockedNumbersList)
    fun onProvisionedNumberDeleted(data: TordaTraNumberQuery)
    fun onProvisionedNumbersListed(data: ProvisionedChannelPhoneNumbersResponse)
    fun onChannelNumberProvisioned(data: ProvisionedChannelRequest)
    fun onBlockedNumbersListed(data: BlockedNumbersList)
    fun onSimNumberVerified(data: SimVerifyResult)
}
