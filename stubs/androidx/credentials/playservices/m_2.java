// Stand-in for the obfuscated helper m_2 in androidx.credentials.playservices that callers use to end a message with an exception's text.
package androidx.credentials.playservices;

public final class m_2 {
    private m_2() {
    }

    /** Appends the exception's message to the builder and returns the whole text. */
    public static String a(Exception exception, StringBuilder builder) {
        builder.append(exception.getMessage());
        return builder.toString();
    }
}
