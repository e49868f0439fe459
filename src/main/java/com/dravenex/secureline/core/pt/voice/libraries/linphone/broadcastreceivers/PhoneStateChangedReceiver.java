/*
 * Broadcast receiver that acts on phone-state broadcasts only while the user is logged in and
 * voice is ready. In event-bus mode it just forwards the state string to EventBus listeners. In
 * any other mode it handles VoIP calls directly. When a cellular call goes off hook it silences
 * the ringtone and holds calls, muting only the microphone for an "810" call. On return to idle it
 * restores the ringtone and that microphone. A static helper plays three tones two seconds apart,
 * and scheduleDelayedAction posts that helper after 500 ms.
 */
package com.dravenex.secureline.core.pt.voice.libraries.linphone.broadcastreceivers;

import android.content.Context;
import android.content.Intent;
import android.media.ToneGenerator;
import android.os.Handler;
import android.telephony.TelephonyManager;

import app.codec.VoiceCall;
import app.conversation.delete.EventBus;
import app.init.AppInit;
import app.di2.AppLifecycle;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.build.PrefsStore;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.microsoft.intune.mam.client.content.MAMBroadcastReceiver;

import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.linphone.core.Core;

import voice.VoiceManager2;

import app.audio.VoiceManager;

public class PhoneStateChangedReceiver extends MAMBroadcastReceiver
{
	public static final String TAG = PhoneStateChangedReceiver.class.getSimpleName();
	public static final int MODE_LEGACY = 1;
	public static final int MODE_EVENT_BUS = 2;
	/**
	 * The no-argument constructor leaves this at 0. Only MODE_EVENT_BUS is tested, so 0 and
	 * MODE_LEGACY both take the direct call-handling path.
	 */
	public int mode;

	/**
	 * Instantiates a new Phone state change receiver.
	 */
	public PhoneStateChangedReceiver()
	{
		super();
	}

	public PhoneStateChangedReceiver(int mode)
	{
		this.mode = mode;
	}

	/**
	 * Play notification tones.
	 */
	public static void playNotificationTones() {
		// Three tones, two seconds apart
		try {
			ToneGenerator tg = new ToneGenerator(2, 100);

			tg.startTone(28);
			// Each sleep blocks the running thread. When the tones are posted through
			// scheduleDelayedAction, that thread is the handler's Looper thread, which is held for
			// about four seconds.
			Thread.sleep(2000);
			tg.startTone(28);
			Thread.sleep(2000);
			tg.startTone(28);
		} catch (InterruptedException iEx) {
			// An interrupt during a sleep ends the sequence, so the remaining tones are not
			// played.
			LogHelper.logErrorWithException(TAG, null, "notifyUserGSM: Task Exception: ", iEx);
		} catch (Exception ex) {
			LogHelper.logErrorWithException(TAG, null, "notifyUserGSM: Task Exception: ", ex);
		}
	}

	@WorkerThread
	public final void scheduleDelayedAction()
	{
		// Post a task to the handler to be executed after half a second
		final int time = 500;

		// A Handler built with no arguments binds to the calling thread's Looper, so the caller
		// needs one. The tones then run, and sleep, on that same thread.
		new Handler().postDelayed(PhoneStateChangedReceiver::playNotificationTones, time);
	}

	@UiThread
	@Override
	public void onMAMReceive(Context context, Intent intent) {
		// Only the phone-state action is handled, compared case-insensitively. Any other action is
		// logged and ignored.
		if(!TelephonyManager.ACTION_PHONE_STATE_CHANGED.equalsIgnoreCase(intent.getAction())) {
			LogHelper.warnCategorized(TAG, null, "Invalid intent action arrived to protected receiver:" + intent.getAction());
			return;
		}

		final String stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		// App initialisation is ensured before the login and voice-ready state is read.
		AppInit.ensureInitialized();
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext()) && AppLifecycle.isVoiceReady()) {

			if (mode == MODE_EVENT_BUS) {
				// Event-bus mode hands over the raw state string and does no call handling in this
				// receiver.
				EventBus.getInstance().notifyListeners("EVENT_PHONE_STATE_CHANGED", stateStr);
				return;
			}

			if (VoiceManager2.isVoiceReady() && VoiceManager.isInstanceAvailable()) {
				// Without the voice service nothing is changed for any state.
				if (VoiceManager2.service == null) {

					return;
				}

				// Handle the condition when the GSM call state changes to OFF HOOK and there are voip calls active
				if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(stateStr)) {
					if (!VoiceManager.isInstanceAvailable()) {
						LogHelper.debugCategorized(TAG, LogCategory.Voice, "GSM call state changed but manager not instantiated");
						return;
					}

					// The ringtone is silenced on off-hook even when no VoIP call exists.
					VoiceManager.getInstance().setSilentRingtone(true);
					if (VoiceCall.countCalls() > 0) {
						// Do NOT pause an 810 call
						if(VoiceCall.getActiveCall().getNumber().compareTo("810") != 0){
							// A call to any number other than "810" is put on hold through the
							// Linphone core. An "810" call stays connected and only its microphone
							// is muted in the branch below.
							Core linphoneCoreInstance = VoiceManager.getCoreInstance();
							if(linphoneCoreInstance != null) linphoneCoreInstance.pauseAllCalls();
						}
						else {
							// Pause the call by setting the core mic off
							Core linphoneCoreInstance = VoiceManager.fetchCore();
							if(linphoneCoreInstance != null) {
								// The microphone stays off until the idle branch turns it back on
								// for the "810" call.
								linphoneCoreInstance.setMicEnabled(false);
							}
						}
					}

					LogHelper.infoCategorized(TAG, LogCategory.Voice, "GSM call state changed. Paused all Calls state = " + stateStr);
					return;
				}

				// On idle the ringtone is restored and an "810" call's microphone is re-enabled.
				// Calls held on off-hook are not resumed in this branch.
				if (TelephonyManager.EXTRA_STATE_IDLE.equals(stateStr)) {
					VoiceManager.getInstance().setSilentRingtone(false);
					// Turn the mic back on for an 810 call
					if(VoiceCall.countCalls() > 0 && VoiceCall.getActiveCall().getNumber().compareTo("810") == 0) {
						Core linphoneCoreInstance = VoiceManager.fetchCore();
						if(linphoneCoreInstance != null) {
							linphoneCoreInstance.setMicEnabled(true);
						}
					}

					LogHelper.infoCategorized(TAG, LogCategory.Voice, "GSM call state changed. Set GSM Idle state = " + stateStr);
				} else if (TelephonyManager.EXTRA_STATE_RINGING.equals(stateStr) && VoiceCall.countCalls() > 0) {

					// incoming call ring
					VoiceCall.getActiveCall().getNumber().compareTo("810");
				}
			}

		}
	}



	/**
	 * Source-only marker annotation.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface SourceOnlyMarker {}
}
