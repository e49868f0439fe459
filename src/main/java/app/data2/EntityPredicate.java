/*
 * Keeps an element, cast to ContactNumber, when ContactDao.isVoiceContact accepts it; the int
 * argument is ignored.
 */
package app.data2;

import app.model3.ContactNumber;

import java.util.function.Predicate;

public final class EntityPredicate implements Predicate {
    public EntityPredicate(int i) {
    }

    @Override
    public final boolean test(Object entity) {
        return ContactDao.isVoiceContact((ContactNumber) entity);
    }
}
