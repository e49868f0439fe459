package app.strings;

/** Joins parts into one text. */
public final class ClauseBuilder {
    private ClauseBuilder() {
    }

    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) sb.append(part);
        return sb.toString();
    }

    /** first, separator and second, in that order. */
    public static String join(Object first, Object separator, Object second) {
        return concat(first, separator, second);
    }
}
