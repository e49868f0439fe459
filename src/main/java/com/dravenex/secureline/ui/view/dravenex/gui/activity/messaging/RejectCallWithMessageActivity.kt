/*
 * Drives rejecting an incoming call with a text reply, shown over the lock screen.
 * loadCallFromIntent reads the call id, checks the call, sets the account and opens the
 * quick-response dialog. Its onSend and onCancel callbacks both terminate the call. onSend then
 * picks a destination: a conference id, an existing conversation, or a contact found or created
 * from the phone number. Creating a contact or conversation is asynchronous, and its companion
 * handlers chain back into sendRejectMessage. The state shared across these steps is callId,
 * accountId and pendingMessage. loadCallFromIntent must run before onSend, because every request
 * uses accountId.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.Toast

import app.contact3.ContactInfo
import app.audio.VoiceManager
import app.codec.VoiceCall
import app.bridge.CallEventHandler
import na.ConversationType
import app.model4.StandardContact
import app.conversation.Conversation
import app.conversation.delete.EventBus
import app.log.LogHelper
import app.model3.ChatItemType
import app.model3.Message2
import app.phone.PhoneNumberHelper
import quickresponse.QuickResponse
import app.client.ComponentRegistry
import app.data2.ContactDao
import app.data2.ConversationService
import app.data2.MessageRepository2
import app.request.CreateConversationRequest
import app.request.SendMessageRequest
import app.request.StandardContactsRequest
import app.service.ContactManager
import app.service.ConversationManager
import app.service.MessageTaskService
import app.notify.SyncResult
import app.image.UiHelper

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity
import com.dravenex.sl2_valritor.R

class RejectCallWithMessageActivity : BaseActivity(), QuickResponse.SendingCode {
    /**
     * Holds -1 until loadCallFromIntent reads the id from the launching intent; findCall and
     * removeCall look the call up by this value each time.
     */
    private var callId: Int = -1
    /**
     * Set in onSend before any asynchronous step, so sendRejectMessage can still read it when
     * reached later from a creation callback.
     */
    private var pendingMessage: String? = null
    /**
     * Taken from the call's peerId and passed as the owning account to every lookup and request
     * below.
     */
    private var accountId: Long = -1
    private var progressDialog: ProgressDialog? = null

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        backgroundEnabled = false
        // The window feature is requested before super, ahead of any content being set, as the
        // platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onMAMCreate(savedInstanceState)
        val window = window
        // The transparent background leaves only the dialog visible, and the flags light the
        // screen and show it over the keyguard, since a call can ring on a locked device.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.addFlags(
            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        )

        loadCallFromIntent()
    }

    override fun onMAMDestroy() {
        super.onMAMDestroy()
        // Dismissing here avoids leaving a showing dialog attached to a destroyed activity when
        // finish runs while a send is in flight.
        dismissProgressDialog()
    }

    /**
     * Closing the dialog without sending still terminates the call.
     */
    override fun onCancel() {
        removeCall()
        finish()
    }

    /**
     * Destinations are tried in order: conference id, then member id, then phone number, with -1
     * meaning absent. Example: a call flagged isCNumberCall with conferenceId 42 sends to
     * conversation 42, whatever its memberId.
     */
    override fun onSend(message: String) {
        val call = findCall()
        if (call == null) {
            showErrorAndFinish(removeCallIfNotSent = true)
            return
        }

        val data = call.userData as? CallEventHandler.CallUserData
        if (data == null) {
            showErrorAndFinish(removeCallIfNotSent = true)
            return
        }

        pendingMessage = message
        val memberId = data.memberId
        val phoneNumber = data.phoneNumber
        val conferenceId = if (call.isCNumberCall) data.conferenceId else -1L

        // The call is terminated before sending, so later failures call showErrorAndFinish without
        // removeCallIfNotSent.
        removeCall()
        showSendingProgress()

        if (conferenceId != -1L) {
            sendRejectMessage(conferenceId)
        } else if (memberId != -1L) {
            // A null id means no conversation exists with this member yet, so one is created with
            // the member as a registered participant.
            val conversationId = ConversationService.getInstance().getConvIdByMember(accountId, memberId)
            if (conversationId == null) {
                sendMessageToParticipant(memberId, true)
            } else {
                sendRejectMessage(conversationId)
            }
        } else if (!phoneNumber.isNullOrBlank()) {
            // The parsed international form is preferred; otherwise formatting is stripped from
            // the raw number.
            val pn = PhoneNumberHelper.parseNumberForCurrentMember(phoneNumber, accountId)
            val internationalNumber = if(pn != null) pn.phoneNumberInternational else null
            val standardizedNumber = if (internationalNumber != null) internationalNumber else PhoneNumberHelper.removeFormatting(phoneNumber)
            if (standardizedNumber.isNullOrBlank()) {
                showErrorAndFinish()
            } else {
                val contact = ContactDao.getInstance().getContactByPhone(accountId, standardizedNumber, true)
                if (contact == null) {
                    // No stored contact for this number, so a contact is created first and the
                    // conversation after it.
                    sendMessageToNumber(standardizedNumber)
                } else {
                    val contactConversationId = ConversationService.getInstance().getLastUpdateOf(accountId, contact.standardId)
                    if (contactConversationId == null) {
                        // A known contact with no conversation gets one created with its standard
                        // id, not as a registered member.
                        sendMessageToParticipant(contact.standardId, false)
                    } else {
                        sendRejectMessage(contactConversationId)
                    }
                }
            }
        } else {
            showErrorAndFinish()
        }
    }

    fun loadCallFromIntent() {
        val intent = getIntent()
        callId = intent.getCallIdFrom()

        val call = findCall()
        if (call == null) {
            showErrorAndFinish(removeCallIfNotSent = true)
            return
        }

        val icall = VoiceCall.findById(callId)
        val callData = icall?.userData as? CallEventHandler.CallUserData
        // A call whose member id is -3 is refused with the same error as a missing call.
        if (callData != null && callData.memberId == -3L) {
            showErrorAndFinish(removeCallIfNotSent = true)
            return
        }

        accountId = call.peerId

        // Ringing is stopped only when at most one call is tracked.
        if (VoiceCall.ALL_CALLS.size <= 1) {
            val audioManager = VoiceManager.getAudioManager()
            audioManager?.scheduleStopRinging()
        }

        showQuickResponseDialog()
    }

    fun Intent.getCallIdFrom(): Int {
        // Falls back to -1 when the extra is missing, the same value as the unset field.
        return getIntExtra("CALL_ID", -1)
    }

    private fun findCall(): VoiceCall? {
        return VoiceCall.findById(callId)
    }

    /**
     * Does nothing when the call can no longer be found; termination goes through the registry's
     * work queue.
     */
    fun removeCall() {
        val call = findCall()
        if (call != null) {
            ComponentRegistry.getInstance().workQueue.terminateCall(call)
        }
    }

    fun sendMessageToParticipant(participantId: Long, registeredContact: Boolean) {
        // registeredContact decides whether participantId is added as a member id or as a standard
        // contact id. The callback can fire after the activity is closed, which
        // handleSecureSendResult checks.
        var request = CreateConversationRequest(accountId)
        request.type = ConversationType.OneToOne
        if (registeredContact) {
            request.withRegisteredMemberId(participantId)
        } else {
            request.addStandardContactId(participantId)
        }
        ConversationManager.getInstance().createConversationWithCallback(request, { result: SyncResult, conversation: Conversation? ->
            run {
                handleSecureSendResult(this, result, conversation)
            }
        })
    }

    fun sendMessageToNumber(phoneNumber: String) {
        // Creates a phone contact for the number; handleContactSendResult then chains into
        // sendMessageToParticipant, then sendRejectMessage.
        val request = StandardContactsRequest(accountId)
        request.addPhoneContact(phoneNumber)
        request.statusCode = 1
        ContactManager.getInstance().addContact(request) { result: SyncResult, contact: StandardContact? ->
            run {
                handleContactSendResult(this, result, contact)
            }
        }
    }

    fun sendRejectMessage(conversationId: Long) {
        // Rechecked here because this may run from a callback long after onSend.
        if (pendingMessage.isNullOrBlank()) {
            LogHelper.debugCategorized(TAG, null, "Error sending message because it is null or empty")
            showErrorAndFinish()
            return
        }

        val message = pendingMessage
        // send message
        if (message != null) { // should never happen because we already checked it
            val messageModel = Message2().apply {
                this.conversationId = conversationId
                type = ChatItemType.IP.ordinal
                body = message
                setUrgent(false)
                senderParticipantId = accountId
            }
            val messageRepository = MessageRepository2.getInstance()
            // The message is stored locally first so its new id can serve as the request's
            // trackingId, linking the sent request to the local row. The event lets an open
            // message list refresh.
            val createdMessageId = messageRepository.insertMessage(messageModel)
            EventBus.getInstance().notifyListeners("EVENT_MESSAGE_LIST_REFRESHED_FOR_CURR_MEMBER", createdMessageId)

            val request = SendMessageRequest(accountId)
            request.conversationId = conversationId
            request.urgent = false
            request.trackingId = createdMessageId.toString()
            request.body = message
            request.sendTime = System.currentTimeMillis()

            val messageTaskService = MessageTaskService.getInstance()
            val result = messageTaskService.sendMessage(request)
            // Either outcome shows a toast and finishes the activity.
            if (result != SyncResult.SUCCESS) {
                showErrorAndFinish()
            } else {
                showSentConfirmation()
            }
        }
    }

    private fun showSendingProgress() {
        val dialog = ProgressDialog(this)
        // Not cancelable, so the user cannot dismiss it while a request is in flight. The
        // reference is kept for dismissal in onMAMDestroy.
        dialog.setCancelable(false)
        dialog.setMessage(getString(R.string.sendingMessage))
        dialog.show()
        progressDialog = dialog
    }

    private fun dismissProgressDialog() {
        val dialog = progressDialog
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
    }

    /**
     * A blank or null errorMessage selects the generic text; otherwise it is formatted into the
     * detailed string. removeCallIfNotSent is true only on paths before onSend has terminated the
     * call.
     */
    fun showErrorAndFinish(errorMessage: String? = null, removeCallIfNotSent: Boolean = false) {
        if (removeCallIfNotSent) {
            removeCall()
        }

        val res =
            if (errorMessage.isNullOrBlank()) getString(R.string.couldntSendRejectMessage) else getString(
                R.string.couldntSendRejectMessageWithErrMsg,
                errorMessage
            )

        Toast.makeText(this, res, Toast.LENGTH_LONG).show()

        finish()
    }

    fun showQuickResponseDialog() {
        val fragment = QuickResponse.create(accountId, QuickResponse.CodeVerifiedSuccessfully.REJECT_WITH_MESSAGE)
        UiHelper.showDialog(this, "QuickResponseDialog", fragment)
    }

    fun showSentConfirmation() {
        Toast.makeText(this, getString(R.string.rejectMessageWasSent), Toast.LENGTH_LONG).show()
        finish()
    }

    companion object {
        const val TAG = "RejectCallWithMessageActivity"

        /**
         * The activity is passed in explicitly, and nothing happens if it is already finishing.
         * Success needs a SUCCESS result, a non-null conversation and its isSuccess flag.
         * Otherwise the conversation's error text, if any, goes into the toast.
         */
        private fun handleSecureSendResult(activity: RejectCallWithMessageActivity, result: SyncResult, conversation: Conversation?) {
            if (activity.isFinishing) {
                return
            }

            if (result == SyncResult.SUCCESS && conversation != null && conversation.isSuccess) {
                activity.sendRejectMessage(conversation.conversationId)
            } else {
                activity.showErrorAndFinish(if (conversation != null) conversation.errorMessage else null)
            }
        }

        private fun handleContactSendResult(activity: RejectCallWithMessageActivity, result: SyncResult, contact: StandardContact?) {
            if (activity.isFinishing) {
                return
            }

            // The first standard contact is used, else the first duplicate contact; its rowId
            // becomes the participant. A successful result with neither list populated ends in the
            // generic error.
            var participantId: Long? = null
            if (result == SyncResult.SUCCESS && contact != null && contact.isSuccess) {
                var participant: ContactInfo? = null
                var participants = contact.standardContacts
                if (!participants.isEmpty()) {
                    participant = participants[0]
                } else {
                    participants = contact.duplicateContacts
                    if (!participants.isEmpty()) {
                        participant = participants[0]
                    }
                }
                if (participant != null) {
                    participantId = participant.rowId
                }

                if (participantId != null) {
                    activity.sendMessageToParticipant(participantId, false)
                    return
                }

                activity.showErrorAndFinish()
                return
            }

            activity.showErrorAndFinish(if (contact != null) contact.errorMessage else null)
        }

        @JvmStatic
        fun putCallId(intent: Intent, callId: Int) {
            intent.putExtra("CALL_ID", callId)
        }
    }
}
