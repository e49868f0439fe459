package v20;

import java.util.List;

/** List helpers under the app's short name. */
public final class u0_2 {
    private u0_2() {
    }

    /** The first element, or null for an empty list. */
    public static <T> T L2(List<? extends T> list) {
        return list.isEmpty() ? null : list.get(0);
    }
}
