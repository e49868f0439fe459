package messaging.newmessage;

import t20.p2_2;

import kotlin.jvm.functions.Function0;

/**
 * Every invoke returns the same shared constant p2_2.a.
 */
public final class UnitFunction implements Function0 {
    public UnitFunction() {}

    @Override
    public final Object invoke() {
        return p2_2.a;
    }

    /**
     * The int argument is ignored.
     */
    public UnitFunction(int i) {}
}
