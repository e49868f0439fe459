/*
 * Broadcast receiver for screen-off. It acts only when the user is logged in, voice is ready and
 * the voice manager exists, and then hands handleScreenChange to the thread manager. That handler
 * asks the audio route manager to schedule a stop of the ringing, but only if the voice engine has
 * started.
 */
package com.dravenex.secureline.core.pt.voice.libraries.linphone.broadcastreceivers;

import android.content.Context;
import android.content.Intent;

import app.async.ThreadManager;
import engine.VoiceEngine;
import app.init.AppInit;
import app.di2.AppLifecycle;
import app.log.LogHelper;
import app.build.PrefsStore;
import app.audio.AudioRouteManager;
import app.audio.VoiceManager;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.microsoft.intune.mam.client.content.MAMBroadcastReceiver;

public class ScreenStateBroadcastReceiver extends MAMBroadcastReceiver
{
	public static final String TAG = ScreenStateBroadcastReceiver.class.getSimpleName();

	public ScreenStateBroadcastReceiver()
	{
		super();
	}

	@Override
	public void onMAMReceive(Context context, Intent intent)
	{
		// A null context or intent is ignored before any initialisation runs.
		if (context == null || intent == null)
			return;

		AppInit.ensureInitialized();
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext()) && AppLifecycle.isVoiceReady() && VoiceManager.isInstanceAvailable())
		{
			LogHelper.debugCategorized(TAG, null, "Screen State Action=" + intent.getAction());

			// Only screen-off triggers work. Other actions are logged and then dropped.
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()))
			{
				// Handle the screen change through the thread manager
				ThreadManager.getInstance().executeOn(ScreenStateBroadcastReceiver::handleScreenChange, true);
			}
		}
	}

	/**
	 * Handle screen change.
	 */
	public static void handleScreenChange()
	{
		// Stop the Ringing
		try
		{
			// Any exception from the engine or audio manager is caught and dropped, so a failure
			// here never reaches the thread manager.
			if (VoiceEngine.getInstance().isEngineStarted())
			{
				AudioRouteManager manager = VoiceManager.getAudioManager();

				if (manager != null)
				{
					manager.scheduleStopRinging();
				}
			}
		}
		catch (Exception iEx)
		{

		}
	}
}
