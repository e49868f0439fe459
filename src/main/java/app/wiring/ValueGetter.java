/*
 * Maps each ConferenceParticipant to the result of its copy method; any other input throws
 * ClassCastException.
 */
package app.wiring;

import java.util.function.Function;

import app.codec.ConferenceParticipant;

public final class ValueGetter implements Function {
  @Override
  public final Object apply(Object obj) {
    return ((ConferenceParticipant) obj).copy();
  }
}
