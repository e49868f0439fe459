package engine;

import app.client.VoiceManager;

/** The voice engine, under the name the receivers use for the client's voice manager. */
public final class VoiceEngine {
    private VoiceEngine() {
    }

    public static VoiceManager getInstance() {
        return VoiceManager.getInstance();
    }
}
