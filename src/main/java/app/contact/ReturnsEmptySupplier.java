package app.contact;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * Stateless callback that always returns Unit.INSTANCE. Both constructors build the same object.
 */
public final class ReturnsEmptySupplier implements Function0 {
    public ReturnsEmptySupplier() {}

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }

    public ReturnsEmptySupplier(int i) {}
}
