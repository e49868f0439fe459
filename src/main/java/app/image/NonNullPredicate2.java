package app.image;

import com.google.i18n.phonenumbers.f_2;

import java.util.Objects;
import java.util.function.Predicate;

/**
 * As a stream filter, it keeps only non-null elements. The int constructor argument is ignored.
 */
public final class NonNullPredicate2 implements Predicate<f_2.a_2> {
    public NonNullPredicate2() {}

    public NonNullPredicate2(int i) {}

    @Override
    public final boolean test(f_2.a_2 value) {
        return Objects.nonNull(value);
    }
}
