/*
 * Hamcrest matcher that tests a throwable by running a nested string matcher on its getMessage()
 * value. That value is null for a throwable built without a message, and the nested matcher
 * receives it as is.
 */
package app.matchers;

import org.hamcrest.Description;
import org.hamcrest.Factory;
import org.hamcrest.Matcher;
import org.hamcrest.TypeSafeMatcher;

public class MessageMatcher<T extends Throwable> extends TypeSafeMatcher<T> {
    public final Matcher<String> m;

    public MessageMatcher(Matcher<String> nestedMatcher) {
        m = nestedMatcher;
    }

    @Factory
    public static <T extends Throwable> Matcher<T> messageMatcher(Matcher<String> nestedMatcher) {
        return new MessageMatcher<>(nestedMatcher);
    }

    @Override
    public void describeTo(Description description) {
        description.appendText("exception with message ").appendDescriptionOf(m);
    }

    @Override
    public void describeMismatchSafely(T item, Description mismatchDescription) {
        mismatchDescription.appendText("message ");
        // The mismatch report reads "message " followed by the nested matcher's account of the
        // same getMessage() value that matchesSafely checks.
        m.describeMismatch(item.getMessage(), mismatchDescription);
    }

    @Override
    public boolean matchesSafely(T item) {
        return m.matches(item.getMessage());
    }
}
