package app.audio;

import android.content.Context;

import androidx.annotation.Nullable;

import org.linphone.core.Core;

/**
 * The SIP engine's manager under the name its older callers use: the static side of
 * {@link VoiceManager} (getInstance, fetchCore, getAudioManager, the echo settings), plus the few
 * static members those callers name.
 */
public final class LinphoneManager extends VoiceManager {

    /** Whether the speaker is the chosen output; the audio routing sets it. */
    public static volatile boolean speakerOn;
    /** Whether the microphone is on; the audio routing sets it. */
    public static volatile boolean microphoneOn = true;

    private LinphoneManager(Context context) {
        super(context);
    }

    /** The engine's core, or null when the manager is not created or already destroyed. */
    @Nullable
    public static Core getCore() {
        return getCoreIfActive();
    }

    public static boolean isInstanciated() {
        return isInstanceAvailable();
    }
}
