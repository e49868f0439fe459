package app.contact;

import t20.p2_2;

import t30.a_2;

/**
 * Stateless callback that always returns p2_2.a. Both constructors build the same object.
 */
public final class ReturnsNullSupplier implements a_2 {
    public ReturnsNullSupplier() {}

    @Override
    public final Object invoke() {
        return p2_2.a;
    }

    public ReturnsNullSupplier(int i) {}
}
