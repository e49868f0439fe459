/*
 * True when a ConferenceParticipant's talkingStatus is set; any other input throws
 * ClassCastException.
 */
package app.wiring;

import app.codec.ConferenceParticipant;

import java.util.function.Predicate;

public final class FlagTest implements Predicate {
  @Override
  public final boolean test(Object obj) {
    return ((ConferenceParticipant) obj).talkingStatus;
  }
}
