/*
 * Function that casts its argument to StackTraceElement and returns
 * StrictModePolicies.formatElement's result; both constructors are empty.
 */
package app.image;

import java.util.function.Function;

public final class StackTraceToStringFunction implements Function {

    public StackTraceToStringFunction() {
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return StrictModePolicies.formatElement((StackTraceElement) obj);
    }

    public StackTraceToStringFunction(int i) {
    }
}
