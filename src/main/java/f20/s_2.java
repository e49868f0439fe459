package f20;

/** Checks a value a provides-method returned (the app's name for Dagger's Preconditions). */
public final class s_2 {
    private s_2() {
    }

    public static <T> T f(T reference) {
        if (reference == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return reference;
    }
}
