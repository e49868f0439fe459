package t20;

/** Holds the one Unit value under the app's short name. */
public final class p2_2 {
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;

    private p2_2() {
    }
}
