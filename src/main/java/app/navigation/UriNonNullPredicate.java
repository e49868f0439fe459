/*
 * Raw predicate that casts the element to Uri and passes it only when non-null.
 */
package app.navigation;

import android.net.Uri;

import java.util.Objects;
import java.util.function.Predicate;

public final class UriNonNullPredicate implements Predicate {
    @Override
    public final boolean test(Object obj) {
        return Objects.nonNull((Uri) obj);
    }
}
