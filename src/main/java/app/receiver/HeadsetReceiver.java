/*
 * Broadcast receiver that writes one Voice log line for a headset plug change or for the
 * audio-becoming-noisy broadcast, and ignores every other action.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import app.log.LogHelper;
import app.model3.LogCategory;

/** Logs when a wired headset is plugged in or out, or audio is about to become noisy. */
public class HeadsetReceiver extends BroadcastReceiver {
    private static final String TAG = "HeadsetReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            // Only a state extra of 1 counts as plugged, so a missing extra defaults to 0 and is
            // logged as unplugged.
            boolean plugged = intent.getIntExtra("state", 0) == 1;
            LogHelper.infoCategorized(TAG, LogCategory.Voice, "Headset " + (plugged ? "plugged in" : "unplugged"));
        } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
            LogHelper.infoCategorized(TAG, LogCategory.Voice, "Audio becoming noisy");
        }
    }
}
