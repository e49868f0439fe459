/*
 * Handles button taps on call notifications and a request to open the app's store page. The
 * operation name comes from the OPERATION_EXTRA string extra rather than from the intent action.
 * Call operations (end or reject, hold, hide) run only when a call id is present, and each
 * finishes by closing system dialogs. The store-page operation runs only when the call id is
 * absent; with a call id it falls to the no-op default.
 */
package com.dravenex.secureline.ui.controller.manager.receivers;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.microsoft.intune.mam.client.content.MAMBroadcastReceiver;

import app.client.ComponentRegistry;
import app.client.VoiceManager;

import app.build.FeatureFlags;

import app.image.CallHelper;

import app.codec.VoiceCall;

import app.init.AppInit;

import app.navigation.IntentFactory;

import app.notification2.NotificationDispatcher;

import app.model3.LogCategory;

import app.log.LogHelper;

public class NotificationBroadcastReceiver extends MAMBroadcastReceiver {

    public static final String TAG = NotificationBroadcastReceiver.class.getName();

    public static final String ACTION_END_CALL = "END_CALL";
    public static final String ACTION_REJECT = "REJECT";
    public static final String ACTION_HOLD = "HOLD";
    public static final String ACTION_HIDE = "HIDE";
    public static final String ACTION_OPEN_APP_PAGE_MARKET = "OPEN_APP_PAGE_MARKET";
    public static final String EXTRA_OPERATION = "OPERATION_EXTRA";
    public static final String EXTRA_CALL_ID = "CALL_ID_EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "NOTIFICATION_ID_EXTRA";

    /**
     * Skipped when capture prevention is enabled; otherwise closes the notification shade and
     * other system dialogs after the tap.
     */
    @SuppressLint("MissingPermission")
    private void closeSystemDialogs(Context context) {

        if(FeatureFlags.PREVENT_CAPTURES){
            return;
        }

        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    public void onMAMReceive(Context context, Intent intent) {
        AppInit.initialize();

        Bundle bundle = intent.getExtras();

        String action = bundle.getString(EXTRA_OPERATION);
        // Bundle.getInt returns 0 for a missing key, so containsKey keeps an absent id as null
        // instead of treating it as call 0.
        Integer callId = bundle.containsKey(EXTRA_CALL_ID) ? bundle.getInt(EXTRA_CALL_ID) : null;

        if (action != null && callId != null) {
            switch (action) {
                case ACTION_REJECT:
                case ACTION_END_CALL:
                    LogHelper.debugCategorized(TAG, LogCategory.Voice, "END_CALL/REJECT pressed");
                    VoiceCall voiceCall = VoiceCall.findById(callId);
                    // The call may already be gone; then nothing is hung up, but the dialogs are
                    // still closed.
                    if (voiceCall != null) {
                        ComponentRegistry.getInstance().getWorkQueue().hangUpAsync(voiceCall);
                    }
                    closeSystemDialogs(context);
                    break;
                case ACTION_HOLD:
                    LogHelper.debugCategorized(TAG, LogCategory.Voice, "HOLD pressed");
                    VoiceCall currentVoiceCall = VoiceCall.findById(callId);
                    // findById may return null here, and canCall's result for that value is what
                    // displayHoldError receives.
                    CallHelper.displayHoldError(VoiceManager.getInstance().canCall(currentVoiceCall));
                    closeSystemDialogs(context);
                    break;
                case ACTION_HIDE:
                    LogHelper.debugCategorized(TAG, LogCategory.Voice, "HIDE pressed");
                    // The call id doubles as the notification id passed to the dispatcher.
                    NotificationDispatcher.getInstance().dismissNotification(context, callId);
                    closeSystemDialogs(context);
                    break;
                default:
                    break;
            }
        } else if (action != null && action.equals(ACTION_OPEN_APP_PAGE_MARKET)) {
            String appPackageName = CTAppExtension.getAppContext().getPackageName();
            try {
                // The market intent is tried first; if no activity can handle it, the Play Store
                // intent for the same package is started instead.
                CTAppExtension.instance.startActivity(IntentFactory.newMarketIntent(appPackageName));
            } catch (ActivityNotFoundException anfe) {
                CTAppExtension.instance.startActivity(IntentFactory.newPlayStoreIntent(appPackageName));
            }
            // This opens page for the app in google play market
        }
    }
}
