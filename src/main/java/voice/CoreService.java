package voice;

/**
 * The voice service as the SIM calling receiver names it: {@link VoiceManager2}, which holds the
 * service (TaskScheduler) that runs the SIP engine and tells whether it is ready.
 */
public class CoreService extends VoiceManager2 {
}
