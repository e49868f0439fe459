package app.image;

import java.util.function.Function;
import java.util.regex.Pattern;

/**
 * Quotes a string so that a regular expression matches it literally.
 */
public final class EscapeFunction implements Function<String, String> {
    public EscapeFunction() {}

    public EscapeFunction(int i) {}

    @Override
    public final String apply(String text) {
        return Pattern.quote(text);
    }
}
