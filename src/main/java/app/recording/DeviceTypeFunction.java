/*
 * A Function that maps an AudioDeviceInfo to its getType value, boxed as an Integer; other
 * arguments throw ClassCastException.
 */
package app.recording;

import android.media.AudioDeviceInfo;

import java.util.function.Function;

public final class DeviceTypeFunction implements Function {
    public DeviceTypeFunction() {}

    @Override
    public final Object apply(Object object) {
        return ((AudioDeviceInfo) object).getType();
    }

    public DeviceTypeFunction(int unused) {}
}
