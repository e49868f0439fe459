/*
 * Raw Predicate that casts each element to AudioDevice and delegates to
 * AudioDeviceChecks.isHeadphonesCapture; the int constructor ignores its argument.
 */
package app.audio;

import java.util.function.Predicate;

import org.linphone.core.AudioDevice;

public final class HeadphonesCaptureFilter implements Predicate {
  public HeadphonesCaptureFilter() {}

  @Override
  public final boolean test(Object device) {
    return AudioDeviceChecks.isHeadphonesCapture((AudioDevice)device);
  }

  public HeadphonesCaptureFilter(int i) {}
}
