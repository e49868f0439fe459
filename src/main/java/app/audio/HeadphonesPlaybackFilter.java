/*
 * Raw Predicate that casts each element to AudioDevice and delegates to
 * AudioDeviceChecks.isHeadphonesPlayback; the int constructor ignores its argument.
 */
package app.audio;

import java.util.function.Predicate;

import org.linphone.core.AudioDevice;

public final class HeadphonesPlaybackFilter implements Predicate {
  public HeadphonesPlaybackFilter() {}

  @Override
  public final boolean test(Object device) {
    return AudioDeviceChecks.isHeadphonesPlayback((AudioDevice)device);
  }

  public HeadphonesPlaybackFilter(int i) {}
}
