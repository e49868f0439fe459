/*
 * Raw Predicate that casts each element to AudioDevice and delegates to
 * AudioDeviceChecks.isSpeakerPlayback; the int constructor ignores its argument.
 */
package app.audio;

import java.util.function.Predicate;

import org.linphone.core.AudioDevice;

public final class SpeakerPlaybackFilter implements Predicate {
  public SpeakerPlaybackFilter() {}

  @Override
  public final boolean test(Object device) {
    return AudioDeviceChecks.isSpeakerPlayback((AudioDevice)device);
  }

  public SpeakerPlaybackFilter(int i) {}
}
