package app.contact;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * Stateless callback that always returns Unit.INSTANCE. Both constructors build the same object.
 */
public final class ReturnsNullSupplier implements Function0 {
    public ReturnsNullSupplier() {}

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }

    public ReturnsNullSupplier(int i) {}
}
