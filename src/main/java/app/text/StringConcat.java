package app.text;

/** Joins a prefix and a number. */
public final class StringConcat {
    private StringConcat() {
    }

    public static String of(String prefix, long value) {
        return prefix + value;
    }
}
