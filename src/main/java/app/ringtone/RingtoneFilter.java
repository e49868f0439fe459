/*
 * Predicate that keeps each MediaFileOps for which RingtoneUtils.hasValidPath returns true.
 */
package app.ringtone;

import app.bitmap.MediaFileOps;

import java.util.function.Predicate;

public final class RingtoneFilter implements Predicate {
    public RingtoneFilter() {}

    @Override
    public final boolean test(Object obj) {
        return RingtoneUtils.hasValidPath((MediaFileOps)obj);
    }
}
