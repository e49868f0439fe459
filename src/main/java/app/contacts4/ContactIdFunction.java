/*
 * Maps a Contact2 to its member id so contact streams can collect ids.
 */
package app.contacts4;

import app.model3.Contact2;

import java.util.function.Function;

public final class ContactIdFunction implements Function<Contact2, Long> {
  @Override
  public final Long apply(Contact2 obj) {
    return obj.getMemberId();
  }
}
