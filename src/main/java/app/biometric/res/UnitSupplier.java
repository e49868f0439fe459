package app.biometric.res;

import kotlin.Unit;

/** Callback that does nothing and returns the shared unit value. */
public final class UnitSupplier implements kotlin.jvm.functions.Function0 {
    public UnitSupplier() {}

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }

    /**
     * The int argument is ignored; behaves exactly like the no-argument form.
     */
    public UnitSupplier(int i) {}
}
