package app.data2;

import app.model3.ContactNumber;

import java.util.function.Predicate;

public final class EntityPredicate implements Predicate {
    @Override
    public final boolean test(Object entity) {
        return ContactDao.matchesNumber((ContactNumber) entity);
    }
}
