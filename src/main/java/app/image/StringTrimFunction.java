/*
 * Returns StringUtils.abbreviate of its input; neither constructor keeps state or uses its
 * argument.
 */
package app.image;

import java.util.function.Function;

public final class StringTrimFunction implements Function<String, String> {
    public StringTrimFunction() {}

    public StringTrimFunction(int i) {}

    @Override
    public final String apply(String value) {
        return StringUtils.abbreviate(value);
    }
}
