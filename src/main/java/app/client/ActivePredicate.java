package app.client;

import app.codec.AudioDevice2;

import java.util.function.Predicate;

/**
 * Matches the audio devices that {@link VoiceManager#isHandset} accepts.
 */
public final class ActivePredicate implements Predicate<AudioDevice2> {
    /**
     * Has no fields, so one instance can be shared. The match is decided entirely by
     * VoiceManager.isHandset.
     */
    @Override
    public final boolean test(AudioDevice2 device) {
        return VoiceManager.isHandset(device);
    }
}
