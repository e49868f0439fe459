package app.text;

/** Starts a StringBuilder with a first part. */
public final class StringBuilderHelper {
    private StringBuilderHelper() {
    }

    public static StringBuilder newBuilder(Object first) {
        return new StringBuilder().append(first);
    }
}
