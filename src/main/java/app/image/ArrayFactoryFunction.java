/*
 * Maps an int to a Character by delegating to StringUtils.toChar; both constructors ignore their
 * arguments.
 */
package app.image;

import java.util.function.IntFunction;

public final class ArrayFactoryFunction implements IntFunction<Character> {
    public ArrayFactoryFunction() {}

    public ArrayFactoryFunction(int i) {}

    @Override
    public final Character apply(int value) {
        return StringUtils.toChar(value);
    }
}
