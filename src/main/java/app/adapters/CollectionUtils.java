package app.adapters;

import java.util.Collection;

/**
 * Helpers for HeaderEntry's value lists.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** The values joined with the delimiter between them, e.g. "a,b" for ("," , [a, b]). */
    public static String join(String delimiter, Collection<String> values) {
        return String.join(delimiter, values);
    }

    public static boolean isNullOrEmpty(Collection<?> values) {
        return values == null || values.isEmpty();
    }
}
