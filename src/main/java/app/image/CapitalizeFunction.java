package app.image;

import java.util.Locale;
import java.util.function.Function;

/**
 * Upper-cases the first letter of a word and leaves the rest as it is; an empty word stays empty.
 */
public final class CapitalizeFunction implements Function<String, String> {
    public CapitalizeFunction() {}

    public CapitalizeFunction(int i) {}

    @Override
    public final String apply(String word) {
        if (word.isEmpty()) {
            return word;
        }
        return word.substring(0, 1).toUpperCase(Locale.getDefault()) + word.substring(1);
    }
}
