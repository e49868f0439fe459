/*
 * Raw Predicate adapter: test casts each object to Participant, so any other type throws
 * ClassCastException before the view model's check runs.
 */
package app.contact2;

import java.util.function.Predicate;

import app.model3.Participant;

/**
 * Selects participants that {@link AddContactViewModel#isStandardType} accepts.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public final class ContactFilterPredicate implements Predicate {
   public ContactFilterPredicate() {
   }

   public ContactFilterPredicate(int i) {
   }

   @Override
   public final boolean test(Object obj) {
      return AddContactViewModel.isStandardType((Participant)obj);
   }

}
