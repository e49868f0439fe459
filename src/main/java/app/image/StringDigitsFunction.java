/*
 * Passes each string to StringUtils.escapePlusSign and returns that result; the constructors store
 * nothing.
 */
package app.image;

import java.util.function.Function;

public final class StringDigitsFunction implements Function<String, String> {
    public StringDigitsFunction() {}

    public StringDigitsFunction(int i) {}

    @Override
    public final String apply(String value) {
        return StringUtils.escapePlusSign(value);
    }
}
