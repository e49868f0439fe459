package x8;

import java.util.function.Predicate;

/** Keeps the non-null items of a stream. */
public final class DistinctToneFilter implements Predicate<Object> {
    /** The argument is not used. */
    public DistinctToneFilter(int unused) {
    }

    @Override
    public boolean test(Object item) {
        return item != null;
    }
}
