package messaging.newmessage;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * Every invoke returns the same shared constant Unit.INSTANCE.
 */
public final class UnitFunction implements Function0 {
    public UnitFunction() {}

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }

    /**
     * The int argument is ignored.
     */
    public UnitFunction(int i) {}
}
