/*
 * Raw Predicate that casts each element to AudioDevice and delegates to
 * AudioDeviceChecks.isAuxLinePlayback; the int constructor ignores its argument.
 */
package app.audio;

import java.util.function.Predicate;

import org.linphone.core.AudioDevice;

public final class AuxLinePlaybackFilter implements Predicate {
  public AuxLinePlaybackFilter() {}

  @Override
  public final boolean test(Object device) {
    return AudioDeviceChecks.isAuxLinePlayback((AudioDevice)device);
  }

  public AuxLinePlaybackFilter(int i) {}
}
