/*
 * Turns a Character into its one-character String; a null input throws NullPointerException at
 * toString.
 */
package app.image;

import java.util.function.Function;

public final class CharToStringFunction implements Function<Character, String> {
    public CharToStringFunction() {}

    public CharToStringFunction(int i) {}

    @Override
    public final String apply(Character character) {
        return character.toString();
    }
}
