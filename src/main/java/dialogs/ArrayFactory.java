/*
 * IntFunction whose apply(n) returns ArrayCreator.createArray(n); the int constructor ignores its
 * argument.
 */
package dialogs;

import java.util.function.IntFunction;

public final class ArrayFactory implements IntFunction {
    public ArrayFactory() {
    }

    @Override
    public final Object apply(int n) {
        return ArrayCreator.createArray(n);
    }

    public ArrayFactory(int n) {
    }
}
