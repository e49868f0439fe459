/*
 * Predicate that accepts an AudioDevice2 exactly when AudioDeviceChecks.isExternalRoute returns
 * true for it.
 */
package app.audio;

import java.util.function.Predicate;

import app.codec.AudioDevice2;

public final class ExternalRouteFilter  implements Predicate<AudioDevice2> {
    @Override
    public final boolean test(AudioDevice2 device) {
        return AudioDeviceChecks.isExternalRoute(device);
    }
}
