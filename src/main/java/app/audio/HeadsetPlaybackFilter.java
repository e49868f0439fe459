/*
 * Raw Predicate that casts each element to AudioDevice and delegates to
 * AudioDeviceChecks.isHeadsetPlayback; the int constructor ignores its argument.
 */
package app.audio;

import java.util.function.Predicate;

import org.linphone.core.AudioDevice;

public final class HeadsetPlaybackFilter implements Predicate {
  public HeadsetPlaybackFilter() {}

  @Override
  public final boolean test(Object device) {
    return AudioDeviceChecks.isHeadsetPlayback((AudioDevice)device);
  }

  public HeadsetPlaybackFilter(int i) {}
}
