// Stand-in for androidx.recyclerview's DiffUtil: finds the longest run of matching items (by areItemsTheSame) and turns the rest into remove, insert and change updates.
package androidx.recyclerview.widget;

import java.util.ArrayList;
import java.util.List;

public class DiffUtil {
    private static final long MAX_SEARCH_CELLS = 4_000_000L;

    private DiffUtil() {
    }

    public static DiffResult calculateDiff(Callback cb) {
        return calculateDiff(cb, true);
    }

    /** Moves are reported as a removal plus an insertion, whatever detectMoves says. */
    public static DiffResult calculateDiff(Callback cb, boolean detectMoves) {
        int oldSize = cb.getOldListSize();
        int newSize = cb.getNewListSize();
        List<int[]> pairs = new ArrayList<>();
        // Matching items at the start and the end pair up directly; only the middle is searched.
        int head = 0;
        while (head < oldSize && head < newSize && cb.areItemsTheSame(head, head)) {
            pairs.add(new int[] {head, head});
            head++;
        }
        int tail = 0;
        while (tail < oldSize - head && tail < newSize - head && cb.areItemsTheSame(oldSize - 1 - tail, newSize - 1 - tail)) {
            tail++;
        }
        int oldMid = oldSize - head - tail;
        int newMid = newSize - head - tail;
        // A middle too big to search is reported as replaced outright.
        if ((long) oldMid * newMid <= MAX_SEARCH_CELLS) {
            // lcs[i][j]: length of the longest common subsequence of the middles from old i and new j on.
            int[][] lcs = new int[oldMid + 1][newMid + 1];
            for (int i = oldMid - 1; i >= 0; i--) {
                for (int j = newMid - 1; j >= 0; j--) {
                    lcs[i][j] = cb.areItemsTheSame(head + i, head + j) ? lcs[i + 1][j + 1] + 1 : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
                }
            }
            int i = 0;
            int j = 0;
            while (i < oldMid && j < newMid) {
                if (lcs[i][j] == lcs[i + 1][j + 1] + 1 && cb.areItemsTheSame(head + i, head + j)) {
                    pairs.add(new int[] {head + i, head + j});
                    i++;
                    j++;
                } else if (lcs[i + 1][j] >= lcs[i][j + 1]) {
                    i++;
                } else {
                    j++;
                }
            }
        }
        for (int t = tail - 1; t >= 0; t--) {
            pairs.add(new int[] {oldSize - 1 - t, newSize - 1 - t});
        }
        // Updates are emitted from the end, so each position is still counted in the old list's
        // terms for the part not yet handled.
        List<Update> updates = new ArrayList<>();
        // Gap g lies between pair g-1 and pair g; pairs -1 and P stand for the lists' ends.
        for (int g = pairs.size(); g >= 0; g--) {
            int oldStart = g > 0 ? pairs.get(g - 1)[0] + 1 : 0;
            int newStart = g > 0 ? pairs.get(g - 1)[1] + 1 : 0;
            int oldEnd = g < pairs.size() ? pairs.get(g)[0] : oldSize;
            int newEnd = g < pairs.size() ? pairs.get(g)[1] : newSize;
            if (oldEnd > oldStart) {
                updates.add(new Update(Update.REMOVE, oldStart, oldEnd - oldStart, null));
            }
            if (newEnd > newStart) {
                updates.add(new Update(Update.INSERT, oldStart, newEnd - newStart, null));
            }
            if (g > 0) {
                int oldPos = pairs.get(g - 1)[0];
                int newPos = pairs.get(g - 1)[1];
                if (!cb.areContentsTheSame(oldPos, newPos)) {
                    updates.add(new Update(Update.CHANGE, oldPos, 1, cb.getChangePayload(oldPos, newPos)));
                }
            }
        }
        return new DiffResult(updates);
    }

    public abstract static class Callback {
        public abstract int getOldListSize();

        public abstract int getNewListSize();

        public abstract boolean areItemsTheSame(int oldItemPosition, int newItemPosition);

        public abstract boolean areContentsTheSame(int oldItemPosition, int newItemPosition);

        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            return null;
        }
    }

    public static class DiffResult {
        private final List<Update> updates;

        DiffResult(List<Update> updates) {
            this.updates = updates;
        }

        public void dispatchUpdatesTo(RecyclerView.Adapter adapter) {
            for (Update u : updates) {
                switch (u.type) {
                    case Update.CHANGE:
                        adapter.notifyItemRangeChanged(u.position, u.count, u.payload);
                        break;
                    case Update.REMOVE:
                        adapter.notifyItemRangeRemoved(u.position, u.count);
                        break;
                    default:
                        adapter.notifyItemRangeInserted(u.position, u.count);
                        break;
                }
            }
        }
    }

    static final class Update {
        static final int CHANGE = 0;
        static final int REMOVE = 1;
        static final int INSERT = 2;
        final int type;
        final int position;
        final int count;
        final Object payload;

        Update(int type, int position, int count, Object payload) {
            this.type = type;
            this.position = position;
            this.count = count;
            this.payload = payload;
        }
    }
}
