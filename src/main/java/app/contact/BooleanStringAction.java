package app.contact;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

/**
 * Casts its arguments, Boolean then String, and always returns Unit.INSTANCE. A null first argument
 * throws NullPointerException on unboxing.
 */
public final class BooleanStringAction implements Function2 {
    public BooleanStringAction() {}

    @Override
    public final Object invoke(Object isSyncing, Object message) {
        ((Boolean) isSyncing).booleanValue();
        String str = (String) message;
        return Unit.INSTANCE;
    }

    public BooleanStringAction(int i) {}
}
