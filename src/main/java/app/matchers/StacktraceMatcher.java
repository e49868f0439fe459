/*
 * Wraps another throwable matcher and passes matching and the expected-value description through
 * unchanged. A mismatch report additionally ends with the full stack trace of the actual
 * throwable, rendered by JUnit's Throwables helper.
 */
package app.matchers;

import org.hamcrest.Description;
import org.hamcrest.Factory;
import org.hamcrest.Matcher;
import org.hamcrest.TypeSafeMatcher;
import org.junit.internal.Throwables;

public class StacktraceMatcher<T extends Throwable> extends TypeSafeMatcher<T> {
    public final Matcher<T> innerMatcher;

    public StacktraceMatcher(Matcher<T> matcher) {
        this.innerMatcher = matcher;
    }

    /**
     * Gives the same result as stacktraceMatcher, but the type parameter is bounded by Exception
     * instead of Throwable.
     */
    @Factory
    public static <T extends Exception> Matcher<T> stacktraceMatcherForException(Matcher<T> innerMatcher) {
        return new StacktraceMatcher<>(innerMatcher);
    }

    @Factory
    public static <T extends Throwable> Matcher<T> stacktraceMatcher(Matcher<T> innerMatcher) {
        return new StacktraceMatcher<>(innerMatcher);
    }

    @Override
    public void describeTo(Description description) {
        this.innerMatcher.describeTo(description);
    }

    @Override
    public void describeMismatchSafely(T item, Description description) {
        this.innerMatcher.describeMismatch(item, description);
        // The stack trace is placed after the inner mismatch text, on a new line, so the failing
        // throwable's origin shows in the report.
        description.appendText("\nStacktrace was: ").appendText(this.stacktraceOf(item));
    }

    @Override
    public boolean matchesSafely(T item) {
        return this.innerMatcher.matches(item);
    }

    public final String stacktraceOf(Throwable exception) {
        return Throwables.getStacktrace(exception);
    }
}
