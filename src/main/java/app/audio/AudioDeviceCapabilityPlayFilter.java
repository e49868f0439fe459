/*
 * Predicate that accepts a Linphone AudioDevice only when the device itself reports
 * CapabilityPlay, without going through AudioDeviceChecks.
 */
package app.audio;

import java.util.function.Predicate;

import org.linphone.core.AudioDevice;

public final class AudioDeviceCapabilityPlayFilter  implements Predicate<AudioDevice> {
    @Override
    public final boolean test(AudioDevice audioDevice) {
        org.linphone.core.AudioDevice linphoneAudioDevice = audioDevice;
        return linphoneAudioDevice.hasCapability(AudioDevice.Capabilities.CapabilityPlay);
    }
}
