/*
 * Predicate that accepts a Linphone AudioDevice exactly when AudioDeviceChecks.isAuxLineCapture
 * returns true for it.
 */
package app.audio;

import java.util.function.Predicate;

import org.linphone.core.AudioDevice;

public final class AuxLineCaptureFilter  implements Predicate<AudioDevice> {
    @Override
    public final boolean test(AudioDevice device) {
        return AudioDeviceChecks.isAuxLineCapture(device);
    }
}
