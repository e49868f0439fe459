/*
 * A predicate that passes a phone number only when it is non-null, using Objects.nonNull; the int
 * constructor ignores its argument.
 */
package app.image;

import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Objects;
import java.util.function.Predicate;

public final class NonNullPredicate2 implements Predicate<Phonenumber.PhoneNumber> {
    public NonNullPredicate2() {}

    public NonNullPredicate2(int i) {}

    @Override
    public final boolean test(Phonenumber.PhoneNumber value) {
        return Objects.nonNull(value);
    }
}
