/*
 * Reacts to the system volume-changed broadcast by asking the audio route manager to schedule
 * stopping the ringtone. It acts only when the user is logged in and the voice stack is ready;
 * each failed check returns silently, while an unexpected action is logged as a warning.
 */
package com.dravenex.secureline.shim.android.broadcastreceivers;

import android.content.Context;
import android.content.Intent;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.microsoft.intune.mam.client.content.MAMBroadcastReceiver;

import app.build.PrefsStore;

import app.audio.VoiceManager;
import app.audio.AudioRouteManager;

import app.model3.LogCategory;

import app.log.LogHelper;

import app.di2.AppLifecycle;

import app.init.AppInit;

public class VolumeBroadcastReceiver extends MAMBroadcastReceiver {
    public static final String TAG = "VolumeBroadcastReceiver";
    @Override
    public void onMAMReceive(Context context, Intent intent)
    {
        // Guard placed before initialization so that a null argument does no work at all.
        if (context==null || intent ==null)
            return;
        AppInit.ensureInitialized();
        boolean userLoggedIn = PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext());
        if (!userLoggedIn)
            return;
        if (!AppLifecycle.isVoiceReady())
            return;
        if (!VoiceManager.isInstanceAvailable())
            return;

        String action =intent.getAction();
        // The action is compared as a string literal, and a null action compares false.
        boolean isVolumeChange = "android.media.VOLUME_CHANGED_ACTION".equalsIgnoreCase(action);

        if (!isVolumeChange)
        {
            LogHelper.warnCategorized(TAG,null,"Unexpected intent action arrived to protected receiver:" + action);
            return;
        }

        LogHelper.debugCategorized(TAG,LogCategory.Voice,"================ Volume Broadcast Receiver ================");

        AudioRouteManager audioManager = VoiceManager.getAudioManager();
        // A null manager leaves the broadcast unhandled.
        if (audioManager!=null)
            audioManager.scheduleStopRinging();
    }

}
