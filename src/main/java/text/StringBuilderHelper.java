package text;

/** Starts a StringBuilder with a first part. */
public final class StringBuilderHelper {
    private StringBuilderHelper() {
    }

    public static StringBuilder create(Object first) {
        return new StringBuilder().append(first);
    }
}
