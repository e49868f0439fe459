// Stand-in for androidx.recyclerview's DiffUtil under the shrunk name one caller uses: c = calculateDiff, b_2 = Callback, e_2 = DiffResult (e = dispatchUpdatesTo).
package androidx.recyclerview.widget;

public final class k_2 {
    private k_2() {
    }

    public static e_2 c(b_2 callback, boolean detectMoves) {
        return new e_2(DiffUtil.calculateDiff(callback, detectMoves));
    }

    /** DiffUtil.Callback under its shrunk name; subclasses override e, d, b and a. */
    public abstract static class b_2 extends DiffUtil.Callback {
    }

    public static final class e_2 {
        private final DiffUtil.DiffResult result;

        e_2(DiffUtil.DiffResult result) {
            this.result = result;
        }

        public void e(RecyclerView.Adapter adapter) {
            result.dispatchUpdatesTo(adapter);
        }
    }
}
