package s10;

/** Hilt's state checks under the app's short name. */
public final class f_2 {
    private f_2() {
    }

    public static void d(boolean expression, String message, Object... args) {
        dagger.hilt.internal.Preconditions.checkState(expression, message, args);
    }
}
