package messaging.newmessage;

import t20.p2_2;

import t30.a_2;

/**
 * Every invoke returns the same shared constant p2_2.a.
 */
public final class UnitFunction implements a_2 {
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
