/*
 * Returns CallHelper.toUpperLocale of its input; neither constructor stores state, so all
 * instances behave alike.
 */
package app.image;

import java.util.function.Function;

public final class StringNormalizeFunction implements Function<String, String> {
    public StringNormalizeFunction() {}

    public StringNormalizeFunction(int i) {}

    @Override
    public final String apply(String input) {
        return CallHelper.toUpperLocale(input);
    }
}
