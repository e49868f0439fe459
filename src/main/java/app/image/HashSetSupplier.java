package app.image;

import java.util.HashSet;
import java.util.function.Supplier;

/**
 * Java lambda function {@link Supplier} to supply a new {@link HashSet} object
 */
public final class HashSetSupplier implements Supplier {
    public HashSetSupplier() {
    }

    @Override
    public Object get() {
        // Each call returns a new empty set, so results never share one instance.
        return new HashSet<>();
    }

    /**
     * The argument is ignored; same as the no-argument constructor.
     */
    public HashSetSupplier(int i) {
    }
}
