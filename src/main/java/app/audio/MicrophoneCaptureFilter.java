/*
 * Raw Predicate that casts each element to AudioDevice and delegates to
 * AudioDeviceChecks.isMicrophoneCapture; the int constructor ignores its argument.
 */
package app.audio;

import java.util.function.Predicate;

import org.linphone.core.AudioDevice;

public final class MicrophoneCaptureFilter implements Predicate {
  public MicrophoneCaptureFilter() {}

  @Override
  public final boolean test(Object device) {
    return AudioDeviceChecks.isMicrophoneCapture((AudioDevice)device);
  }

  public MicrophoneCaptureFilter(int i) {}
}
