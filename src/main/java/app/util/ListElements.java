package app.util;

import java.util.List;

/** Picks list elements counted from the end. */
public final class ListElements {
    private ListElements() {
    }

    /** The element {@code fromEnd} places from the end: 1 is the last element. */
    public static <T> T fromEnd(List<T> list, int fromEnd) {
        return list.get(list.size() - fromEnd);
    }

    public static <T> T get(List<T> list, int fromEnd) {
        return fromEnd(list, fromEnd);
    }
}
