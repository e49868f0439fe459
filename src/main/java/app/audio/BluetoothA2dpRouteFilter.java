/*
 * Predicate that accepts an AudioDevice2 exactly when AudioDeviceChecks.isBluetoothA2dpRoute
 * returns true for it.
 */
package app.audio;

import java.util.function.Predicate;

import app.codec.AudioDevice2;

public final class BluetoothA2dpRouteFilter  implements Predicate<AudioDevice2> {
    @Override
    public final boolean test(AudioDevice2 device) {
        return AudioDeviceChecks.isBluetoothA2dpRoute(device);
    }
}
