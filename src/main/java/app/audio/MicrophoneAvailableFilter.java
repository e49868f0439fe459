/*
 * Raw Predicate that casts each element to AudioDevice and delegates to
 * AudioDeviceChecks.isMicrophoneAvailable; a non-AudioDevice argument throws ClassCastException.
 */
package app.audio;

import java.util.function.Predicate;

import org.linphone.core.AudioDevice;

public final class MicrophoneAvailableFilter implements Predicate {
  public MicrophoneAvailableFilter() {}

  @Override
  public final boolean test(Object device) {
    return AudioDeviceChecks.isMicrophoneAvailable((AudioDevice)device);
  }

  public MicrophoneAvailableFilter(int i) {}
}
