package j1;

/** String helpers under the app's short name. */
public final class f_2 {
    private f_2() {
    }

    /** The text without its last {@code count} characters; the third argument is not used. */
    public static String a(String text, int count, int unused) {
        return text.substring(0, text.length() - count);
    }
}
