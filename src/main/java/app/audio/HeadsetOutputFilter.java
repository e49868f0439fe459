/*
 * Raw Predicate casting each element to AudioDevice and delegating to
 * AudioDeviceChecks.isHeadsetOutput; the int constructor ignores its argument.
 */
package app.audio;

import java.util.function.Predicate;

import org.linphone.core.AudioDevice;

public final class HeadsetOutputFilter implements Predicate {
  public HeadsetOutputFilter() {}

  @Override
  public final boolean test(Object device) {
    return AudioDeviceChecks.isHeadsetOutput((AudioDevice)device);
  }

  public HeadsetOutputFilter(int i) {}
}
