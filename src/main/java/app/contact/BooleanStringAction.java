package app.contact;

import t20.p2_2;

import kotlin.jvm.functions.Function2;

/**
 * Casts its arguments, Boolean then String, and always returns p2_2.a. A null first argument
 * throws NullPointerException on unboxing.
 */
public final class BooleanStringAction implements Function2 {
    public BooleanStringAction() {}

    @Override
    public final Object invoke(Object isSyncing, Object message) {
        ((Boolean) isSyncing).booleanValue();
        String str = (String) message;
        return p2_2.a;
    }

    public BooleanStringAction(int i) {}
}
