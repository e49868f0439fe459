/*
 * Predicate that accepts a Linphone AudioDevice exactly when AudioDeviceChecks.isCaptureDevice
 * returns true for it.
 */
package app.audio;

import java.util.function.Predicate;

import org.linphone.core.AudioDevice;

public final class CaptureDeviceFilter  implements Predicate<AudioDevice> {
    @Override
    public final boolean test(AudioDevice audioDevice) {
        return AudioDeviceChecks.isCaptureDevice(audioDevice);
    }
}
