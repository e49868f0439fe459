package app.contacts4;

import app.model3.Contact2;

import java.util.function.Function;

/**
 * Maps a Contact2 to its member id as a boxed Long; getOtherUserIds relies on it.
 */
public final class ContactIdFunction implements Function {
  @Override
  public final Object apply(Object obj) {
    return ((Contact2) obj).getMemberId();
  }
}
