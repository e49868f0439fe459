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
 * Several callbacks share a payload type (SimVerifyCodeResult, AddNumberResult,
 * ProvisionedChannelRequest), so which method is called, not the argument type, tells the events
 * apart. Implementers must override all fourteen, since none has a default body.
 */
interface DataListener {
    fun onBannerShown(data: SimVerifyCodeResult)
    fun onBadgeUpdated(data: BlockEvent)
    fun onLinkClicked(data: ResultCallback)
    fun onNoteAdded(data: SimVerifyCodeResult)
    fun onAlertShown(data: AddNumberResult)
    fun onMessageReceived(data: UnblockPhoneNumberResult)
    fun onEventDelivered(data: DeletePhoneNumberResponse)
    fun onMessageSent(data: AddNumberResult)
    fun onGroupOpened(data: BlockedNumbersList)
    fun onFooterChanged(data: TordaTraNumberQuery)
    fun onHeaderChanged(data: ProvisionedChannelPhoneNumbersResponse)
    fun onJobFinished(data: ProvisionedChannelRequest)
    fun onGroupClosed(data: SimVerifyResult)
    fun onOptionSelected(data: ProvisionedChannelRequest)
}
