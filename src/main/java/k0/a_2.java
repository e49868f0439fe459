package k0;

/** Joins three values into one text. */
public final class a_2 {
    private a_2() {
    }

    public static String a(Object first, Object second, Object third) {
        return String.valueOf(first) + second + third;
    }
}
