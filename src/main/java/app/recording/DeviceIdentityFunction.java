/*
 * A Function that casts its argument to AudioDeviceInfo and returns it unchanged; other argument
 * types throw ClassCastException.
 */
package app.recording;

import android.media.AudioDeviceInfo;

import java.util.function.Function;

public final class DeviceIdentityFunction implements Function {
    public DeviceIdentityFunction() {}

    @Override
    public final Object apply(Object object) {
        return (AudioDeviceInfo) object;
    }

    public DeviceIdentityFunction(int unused) {}
}
