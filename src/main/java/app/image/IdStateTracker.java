/*
 * Process-wide static state in three parts: two optional pending slots A and B, each a flag plus a
 * long; a list of ids guarded by lock; and a synchronized map from conversation id to a count.
 * Only the list and the map are accessed under synchronization; the pending fields are plain
 * statics.
 */
package app.image;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IdStateTracker {

    public static final Map<Long, Integer> idToCountMap = Collections.synchronizedMap(new HashMap<>());
    public static List<Long> idList = new ArrayList<>();
    public static final Object lock = new Object();

    public static boolean pendingFlagB;
    public static long pendingValueB;
    public static boolean pendingFlagA;
    public static long pendingValueA;

    public static boolean hasPending() {
        return pendingFlagB || pendingFlagA;
    }

    public static boolean matchesPending(long value) {
        // Boxes value and compares with equals, so a cleared slot, whose getter returns null,
        // never matches. For example, after setPendingA(5) and clearPendingB(), matchesPending(5)
        // is true and matchesPending(7) is false.
        return Long.valueOf(value).equals(IdStateTracker.getPendingValueA()) || Long.valueOf(value).equals(IdStateTracker.getPendingValueB());
    }

    @Nullable
    public static Long getPendingValueB() {
        return pendingFlagB ? pendingValueB : null;
    }

    @Nullable
    public static Long getPendingValueA() {
        return pendingFlagA ? pendingValueA : null;
    }

    public static void clearPendingA() {
        // Only the flag drops; pendingValueA keeps the old number, but getPendingValueA hides it
        // by returning null.
        pendingFlagA = false;
    }

    public static void setPendingA(long value) {
        pendingFlagA = true;
        pendingValueA = value;
    }

    public static void clearPendingB() {
        pendingFlagB = false;
    }

    public static void setPendingB(long value) {
        pendingFlagB = true;
        pendingValueB = value;
    }

    public static boolean containsId(long id) {
        synchronized (lock) {
            return idList.contains(id);
        }
    }

    public static void addId(long id) {
        synchronized (lock) {
            // The contains check keeps duplicates out, so a single removeId call removes the id
            // completely.
            if (!idList.contains(id)) {
                idList.add(id);
            }
        }
    }

    public static void removeId(long id) {
        synchronized (lock) {
            // Boxing selects List.remove(Object), which removes by value and not by index.
            idList.remove(Long.valueOf(id));
        }
    }

    public static int getCount(long conversationId) {
        Integer value = idToCountMap.get(conversationId);
        // A conversation with no stored count reads as 0.
        return value != null ? value : 0;
    }

    public static void putCount(long conversationId, int count) {
        idToCountMap.put(conversationId, count);
    }

    public static void removeCount(long conversationId) {
        idToCountMap.remove(conversationId);
    }
}
