package app.data2;

import java.util.function.Predicate;

import app.model3.ContactNumber;

/** Accepts the numbers usable for messaging (ContactDao.isMessagingContact). The int constructor ignores its argument. */
public final class NumberPredicate implements Predicate<ContactNumber> {
    public NumberPredicate(int i) {
    }

    @Override
    public boolean test(ContactNumber number) {
        return ContactDao.isMessagingContact(number);
    }
}
