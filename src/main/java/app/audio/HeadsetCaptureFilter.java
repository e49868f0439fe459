/*
 * Predicate that accepts a Linphone AudioDevice exactly when AudioDeviceChecks.isHeadsetCapture
 * returns true for it.
 */
package app.audio;

import java.util.function.Predicate;

import org.linphone.core.AudioDevice;

public final class HeadsetCaptureFilter  implements Predicate<AudioDevice> {
    @Override
    public final boolean test(AudioDevice device) {
        return AudioDeviceChecks.isHeadsetCapture(device);
    }
}
