package app.client;

import app.codec.AudioDevice2;

import java.util.function.Predicate;

/**
 * Matches the audio devices that {@link VoiceManager#isSpeaker} accepts.
 */
public final class ValidPredicate implements Predicate<AudioDevice2> {
    /**
     * Has no fields, so one instance can be shared. The match is decided entirely by
     * VoiceManager.isSpeaker.
     */
    @Override
    public final boolean test(AudioDevice2 device) {
        return VoiceManager.isSpeaker(device);
    }
}
