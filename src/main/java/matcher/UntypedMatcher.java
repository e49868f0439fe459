/*
 * Sends both matches and describeMismatch through one matchesSafely over Object, with no null or
 * type filtering, so it must handle null and any type. matches throws its text away through
 * Description.NONE.
 */
package matcher;

import org.hamcrest.BaseMatcher;
import org.hamcrest.Description;

public abstract class UntypedMatcher<T> extends BaseMatcher<T> {

    @Override
    public final boolean matches(Object theItem) {
        return matchesSafely(theItem, Description.NONE);
    }

    @Override
    public final void describeMismatch(Object theItem, Description description) {
        matchesSafely(theItem, description);
    }

    public abstract boolean matchesSafely(Object theItem, Description description);
}
