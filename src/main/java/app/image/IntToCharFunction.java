package app.image;

import java.util.function.IntFunction;

/**
 * Maps a char value from String.chars() to its Character.
 */
public final class IntToCharFunction implements IntFunction<Character> {
    public IntToCharFunction() {}

    public IntToCharFunction(int i) {}

    @Override
    public final Character apply(int value) {
        return (char) value;
    }
}
