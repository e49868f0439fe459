/*
 * Watches phone-state broadcasts for one expected SIM call, identified by a number and a SIM id
 * given to the constructor, and shows the incoming-SIM-call notification when the phone rings.
 * registerStateListener attaches the instance to the application context, and onMAMReceive ignores
 * the broadcast unless the user is logged in and the voice stack is ready. A RINGING state posts a
 * check that runs two seconds later, and IDLE asks SimCallReceiverManager to stop. startTime, set
 * at construction, limits how long ringing events are acted on to MAX_ALIVE_MILLIS.
 */
package com.dravenex.secureline.shim.android.broadcastreceivers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.microsoft.intune.mam.client.content.MAMBroadcastReceiver;

import app.build.PrefsStore;
import app.build.FeatureFlags;

import voice.CoreService;

import app.audio.VoiceManager;

import app.image.CallHelper;

import app.notification2.NotificationHelper;

import app.model3.LogCategory;

import app.log.LogHelper;

import app.di2.AppLifecycle;

import xc.SimCallReceiverManager;

import app.init.AppInit;

/**
 * Receiver for Incoming call event from SIM card on the device
 * (phone call comes to the default SIM card inserted into the device)
 */
public class PhoneStateReceiverForSimCalling extends MAMBroadcastReceiver {
    public static final String TAG = "PhoneStateReceiverForSimCalling";
    public String plainNumber;
    public String formattedNumber;
    public String simId;

    /**
     * Set when the instance is created, not when it is registered, so the lifetime also counts any
     * delay before registerStateListener.
     */
    public long startTime = System.currentTimeMillis();

    private PhoneStateReceiverForSimCalling() {
    }

    public PhoneStateReceiverForSimCalling(String phoneNumber, String simId) {
        this();
        // A '+' is prepended only when none appears anywhere in the number, e.g. "4930123" becomes
        // "+4930123". plainNumber drops every '+'. A null number throws here.
        formattedNumber = phoneNumber.contains("+") ? phoneNumber : new StringBuffer(phoneNumber).insert(0, '+').toString();
        plainNumber = phoneNumber.replace("+","");
        this.simId = simId;
    }


    public static String getSimId(PhoneStateReceiverForSimCalling receiver){return receiver.simId;}
    public static String getFormattedNumber(PhoneStateReceiverForSimCalling receiver){return receiver.formattedNumber;}

    public void cancelSimCalling(){
        NotificationHelper.cancelIncomingSimCallNotification(CTAppExtension.getAppContext());
    }

    /**
     * Lifetime in milliseconds; isAliveTimeElapsed uses a strict comparison, so at exactly 60000
     * ms the receiver still counts as alive.
     */
    public static final int MAX_ALIVE_MILLIS = 60000;

    public boolean isAliveTimeElapsed() {
        long currentTime = System.currentTimeMillis();
        return currentTime - startTime > MAX_ALIVE_MILLIS;
    }

    public void registerStateListener() {
        IntentFilter stateFilter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);

        if (FeatureFlags.useReceiverFlags) {
            // With the flag on, the three-argument overload with RECEIVER_NOT_EXPORTED limits
            // delivery to broadcasts from the system or this app.
            CTAppExtension.getAppContext().registerReceiver(this, stateFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            CTAppExtension.getAppContext().registerReceiver(this, stateFilter);
        }
    }

    public void unregisterStateListener() {
        try {
            // unregisterReceiver throws when this instance is not registered, so catching makes
            // repeated or early calls harmless.
            CTAppExtension.getAppContext().unregisterReceiver(this);
        } catch (Exception e) {
            // Ignored: receiver may not be registered
        }
    }

    @Override
    public void onMAMReceive(final Context context, Intent intent){
        // Each readiness check below returns silently, dropping the broadcast without logging.
        AppInit.ensureInitialized();

        Context appContext = CTAppExtension.getAppContext();
        if (!PrefsStore.isUserLoggedIn(appContext))
            return;
        if (!AppLifecycle.isVoiceReady())
            return;
        if (!CoreService.isVoiceReady())
            return;
        if (!VoiceManager.isInstanceAvailable())
            return;
        if (CoreService.service==null)
            return;

        String action =intent.getAction();
        boolean isPhoneStateChanged = TelephonyManager.ACTION_PHONE_STATE_CHANGED.equalsIgnoreCase(action);

        if (!isPhoneStateChanged) {
            LogHelper.warnCategorized(TAG,null, "Unexpected intent action arrived to protected receiver:" + action);
            return;
        }
        // A missing state becomes "" so the equals checks below cannot throw, and neither branch
        // matches.
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (state == null) {
            state = "";
        }
        // May be null; it is only compared on the pre-P path below.
        final String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

        LogHelper.infoCategorized(TAG,LogCategory.Voice, "State ="+state);
        LogHelper.infoFormatted(TAG,LogCategory.Voice, "Number ="+incomingNumber);

        if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            // Incoming call detected
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The lifetime is checked when the delayed task runs, not when RINGING
                    // arrives, so a ring 59 s after construction runs at 61 s and is dropped.
                    if (isAliveTimeElapsed()) {
                        LogHelper.infoCategorized(TAG,LogCategory.Voice,"Max alive time elapsed. Ignore incoming call processing. Unsubscribe this receiver.");
                        SimCallReceiverManager.getInstance().stop();
                    } else {
                        // From Android P on, the notification is shown without comparing numbers;
                        // below P it needs a non-null incoming number that CallHelper.isSameNumber
                        // matches to formattedNumber.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            NotificationHelper.showSimIncomingCallNotification(appContext, simId);

                        } else {
                            if (incomingNumber != null) {
                                if (CallHelper.isSameNumber(formattedNumber, incomingNumber)) {
                                    NotificationHelper.showSimIncomingCallNotification(appContext, simId);

                                } else{
                                    LogHelper.warnFormatted(TAG,LogCategory.Voice,"Phone numbers mismatch: expected="+'"'+ formattedNumber + '"'+ ".actual="+'"'+ incomingNumber+ '"');
                                }
                            } else {
                                LogHelper.warnCategorized(TAG,null,"Phone number incoming is NULL (API<P)");
                            }
                        }
                    }
                }
            };
            Handler handler = new Handler(Looper.getMainLooper());
            // Each RINGING broadcast posts its own task, so repeated ringing broadcasts each run
            // the check and can each show the notification.
            handler.postDelayed(runnable, 2000);
        } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            LogHelper.infoCategorized(TAG,LogCategory.Voice,"Call is finished. Unsubscribe receiver.");
            SimCallReceiverManager.getInstance().stop();
        }
    }
}
