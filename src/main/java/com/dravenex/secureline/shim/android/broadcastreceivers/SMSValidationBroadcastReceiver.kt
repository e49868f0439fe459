/*
 * Receives the SMS Retriever broadcast from Google Play services and, when its status is a
 * success, publishes the message text on the app event bus as EVENT_SMS_WITH_CODE_RECEIVED.
 */
package com.dravenex.secureline.shim.android.broadcastreceivers

import android.content.Context
import android.content.Intent
import app.client.DebugLog
import app.conversation.delete.EventBus
import app.log.LogHelper
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.microsoft.intune.mam.client.content.MAMBroadcastReceiver

class SMSValidationBroadcastReceiver : MAMBroadcastReceiver() {
    val tag = SMSValidationBroadcastReceiver::class.java.simpleName
    override fun onMAMReceive(context: Context, intent: Intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            LogHelper.debugCategorized(tag, null, "SMS_RETRIEVED_ACTION received")
            val extras = intent.extras
            // If the extras bundle is missing or the status extra is not a Status object, handling
            // stops silently after the debug log above.
            val status = (extras?.get(SmsRetriever.EXTRA_STATUS) as? Status) ?: return
            DebugLog.log("SMS_RETRIEVED_ACTION received statusCode=", status.statusCode, tag, null)
            // Only SUCCESS reaches listeners; any other status code is logged above and then
            // dropped.
            when (status.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    // The message is null when the extra is absent or not a String, and listeners
                    // receive that null as is.
                    val smsMessage = extras?.get(SmsRetriever.EXTRA_SMS_MESSAGE) as? String
                    EventBus.getInstance().notifyListeners("EVENT_SMS_WITH_CODE_RECEIVED", smsMessage)
                }
            }
        }
    }
}
