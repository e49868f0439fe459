/*
 * Predicate that accepts a Linphone AudioDevice exactly when
 * AudioDeviceChecks.isGenericUsbPlayback returns true for it.
 */
package app.audio;

import java.util.function.Predicate;

import org.linphone.core.AudioDevice;

public final class GenericUsbPlaybackFilter  implements Predicate<AudioDevice> {
    @Override
    public final boolean test(AudioDevice device) {
        return AudioDeviceChecks.isGenericUsbPlayback(device);
    }
}
