// Stand-in for the obfuscated helper w_2 in androidx.datastore.preferences.protobuf that callers use to join text and numbers.
package androidx.datastore.preferences.protobuf;

public final class w_2 {
    private w_2() {
    }

    /** The four parts joined in order. */
    public static String a(String first, int second, String third, int fourth) {
        return first + second + third + fourth;
    }
}
