// Stand-in for the obfuscated name b_2 that some callers give androidx.fragment's transaction class (its back-stack record); T(allowStateLoss, now) commits it.
package androidx.fragment.app;

public final class b_2 extends FragmentTransaction {
    b_2(FragmentManager manager) {
        super(manager);
    }

    /** Commits: at once when now is true, otherwise on the main looper. */
    public int T(boolean allowStateLoss, boolean now) {
        if (now) {
            commitNow();
            return -1;
        }
        return commitInternal(allowStateLoss);
    }
}
