/*
 * Raw Function adapter: apply casts its argument to Participant, so another type throws
 * ClassCastException and null throws NullPointerException at the getter.
 */
package app.contact2;

import java.util.function.Function;

import app.model3.Participant;

@SuppressWarnings({ "rawtypes", "unchecked" })
/**
 * Extracts the standard contact id from a participant.
 */
public final class PhoneNumberExtractor implements Function {
   public PhoneNumberExtractor() {
   }

   public PhoneNumberExtractor(int i) {
   }

   @Override
   public final Object apply(Object obj) {
      return ((Participant)obj).getStandardContactId();
   }

}
