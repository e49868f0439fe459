package app.voice;

/**
 * The voice engine as the app's client layer names it (app.client.VoiceManager delegates to
 * VoiceEngine.getInstance()): the voice manager of package voice, which runs the SIP engine.
 */
public class VoiceEngine extends voice.VoiceManager {
}
