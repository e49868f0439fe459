/*
 * Predicate that casts its input to Long and returns SecureContactDao.isValidId for it; the int
 * constructor ignores its argument.
 */
package app.contacts8;

import java.util.function.Predicate;

public final class MessageIdFilter implements Predicate {
    public MessageIdFilter() {
    }

    @Override
    public final boolean test(Object obj) {
        return SecureContactDao.isValidId((Long) obj);
    }

    public MessageIdFilter(int i) {
    }
}
