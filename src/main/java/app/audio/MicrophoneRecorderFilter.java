/*
 * Raw Predicate that casts each element to AudioDevice and delegates to
 * AudioDeviceChecks.isMicrophoneRecorder; the int constructor ignores its argument.
 */
package app.audio;

import java.util.function.Predicate;

import org.linphone.core.AudioDevice;

public final class MicrophoneRecorderFilter implements Predicate {
  public MicrophoneRecorderFilter() {}

  @Override
  public final boolean test(Object device) {
    return AudioDeviceChecks.isMicrophoneRecorder((AudioDevice)device);
  }

  public MicrophoneRecorderFilter(int i) {}
}
