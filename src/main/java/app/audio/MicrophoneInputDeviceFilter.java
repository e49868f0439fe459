/*
 * Raw Predicate that casts each element to AudioDevice and delegates to
 * AudioDeviceChecks.isMicrophoneInputDevice; a non-AudioDevice argument throws ClassCastException.
 */
package app.audio;

import java.util.function.Predicate;

import org.linphone.core.AudioDevice;

public final class MicrophoneInputDeviceFilter implements Predicate {
  public MicrophoneInputDeviceFilter() {}

  @Override
  public final boolean test(Object device) {
    return AudioDeviceChecks.isMicrophoneInputDevice((AudioDevice)device);
  }

  public MicrophoneInputDeviceFilter(int i) {}
}
