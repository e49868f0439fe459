package app.client;

/**
 * VoiceManager under the name the voice engine's callers use for its result and state types
 * (VoiceApi.VoiceResult, VoiceApi.RegistrationState2, ...).
 */
public class VoiceApi extends VoiceManager {
}
