/*
 * Orders two boxed Long values numerically for raw Comparator use; non-Long arguments fail the
 * cast with ClassCastException.
 */
package app.notification2;

import java.util.Comparator;

public final class LongComparator implements Comparator {

    public LongComparator() {}

    // The argument is not used.
    public LongComparator(int flag) {}

    @Override
    public final int compare(Object o1, Object o2) {
        return ((Long) o1).compareTo((Long) o2);
    }
}
