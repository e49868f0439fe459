package app.contact;

import t20.p2_2;

import kotlin.jvm.functions.Function0;

/**
 * Stateless callback that always returns p2_2.a. Both constructors build the same object.
 */
public final class ReturnsNullSupplier implements Function0 {
    public ReturnsNullSupplier() {}

    @Override
    public final Object invoke() {
        return p2_2.a;
    }

    public ReturnsNullSupplier(int i) {}
}
