// Stand-in for androidx.fragment's BackStackRecord, the transaction class that FragmentManager.beginTransaction
// makes; commitInternal(allowStateLoss, now) commits it.
package androidx.fragment.app;

public final class BackStackRecord extends FragmentTransaction {
    BackStackRecord(FragmentManager manager) {
        super(manager);
    }

    /** Commits: at once when now is true, otherwise on the main looper. */
    public int commitInternal(boolean allowStateLoss, boolean now) {
        if (now) {
            commitNow();
            return -1;
        }
        return commitInternal(allowStateLoss);
    }
}
