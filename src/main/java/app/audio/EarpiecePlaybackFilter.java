/*
 * Raw Predicate that casts each element to AudioDevice and delegates to
 * AudioDeviceChecks.isEarpiecePlayback; the int constructor ignores its argument.
 */
package app.audio;

import java.util.function.Predicate;

import org.linphone.core.AudioDevice;

public final class EarpiecePlaybackFilter implements Predicate {
  public EarpiecePlaybackFilter() {}

  @Override
  public final boolean test(Object device) {
    return AudioDeviceChecks.isEarpiecePlayback((AudioDevice)device);
  }

  public EarpiecePlaybackFilter(int i) {}
}
