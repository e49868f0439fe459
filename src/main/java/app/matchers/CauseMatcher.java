/*
 * Hamcrest matcher that tests a throwable by applying a nested matcher to the value of getCause().
 * A null cause is passed to the nested matcher unchanged. The factory method only wraps the
 * constructor.
 */
package app.matchers;

import org.hamcrest.Description;
import org.hamcrest.Factory;
import org.hamcrest.Matcher;
import org.hamcrest.TypeSafeMatcher;

public class CauseMatcher<T extends Throwable> extends TypeSafeMatcher<T> {
    public final Matcher<?> m;

    public CauseMatcher(Matcher<?> nestedMatcher) {
        m = nestedMatcher;
    }

    @Factory
    public static <T extends Throwable> Matcher<T> causeMatcher(Matcher<?> nestedMatcher) {
        return new CauseMatcher<>(nestedMatcher);
    }

    @Override
    public void describeTo(Description description) {
        description.appendText("exception with cause ").appendDescriptionOf(m);
    }

    @Override
    public void describeMismatchSafely(T item, Description mismatchDescription) {
        mismatchDescription.appendText("cause ");
        // The mismatch report reads "cause " followed by the nested matcher's account of the same
        // getCause() value that matchesSafely tests.
        m.describeMismatch(item.getCause(), mismatchDescription);
    }

    @Override
    public boolean matchesSafely(T item) {
        return m.matches(item.getCause());
    }
}
