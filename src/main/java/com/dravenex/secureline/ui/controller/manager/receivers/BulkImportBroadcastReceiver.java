/*
 * Handles a broadcast, sent from a notification, that stops a bulk contacts import. After app
 * initialization it reads an integer operation from the extras. For the stop operation it notifies
 * event listeners, logs, and asks the system to close open dialogs.
 */
package com.dravenex.secureline.ui.controller.manager.receivers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.microsoft.intune.mam.client.content.MAMBroadcastReceiver;

import app.build.FeatureFlags;

import app.conversation.delete.EventBus;

import app.init.AppInit;

import app.log.LogHelper;

public class BulkImportBroadcastReceiver extends MAMBroadcastReceiver {

    public static final String TAG = BulkImportBroadcastReceiver.class.getName();

    public static final int OPERATION_STOP_BULK = 0;
    public static final String EXTRA_OPERATION = "OPERATION_EXTRA";

    /**
     * Does nothing when the capture-prevention flag is set; otherwise broadcasts
     * ACTION_CLOSE_SYSTEM_DIALOGS so the notification shade closes after the tap.
     */
    @SuppressLint("MissingPermission")
    public final void closeSystemDialogs(Context context) {
        if(FeatureFlags.PREVENT_CAPTURES){
            return;
        }

        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    public void onMAMReceive(Context context, Intent intent) {

        AppInit.initialize();

        Bundle bundle = intent.getExtras();

        // Bundle.getInt returns 0 for a missing key, and 0 is OPERATION_STOP_BULK, so an intent
        // without this extra is handled as a stop request.
        int operation = bundle.getInt(EXTRA_OPERATION);

        switch (operation) {
            case OPERATION_STOP_BULK:
                EventBus.getInstance().notifyListeners("EVENT_STOP_BULK_CONTACTS_IMPORT", null);
                LogHelper.debugCategorized(TAG, null, "Stop Bulk service called from Notification!");
                closeSystemDialogs(context);
                break;
            default:
                break;
        }
    }
}
