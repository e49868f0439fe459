/*
 * Puts a null and type check in front of a one-argument matchesSafely. It writes the mismatch text
 * itself for null and wrong-type items, and only an instance of expectedType reaches
 * describeMismatchSafely.
 */
package matcher;

import org.hamcrest.BaseMatcher;
import org.hamcrest.Description;

import app.util.MethodTypeResolver;

public abstract class TypeSafeDiagnosingMatcher<T> extends BaseMatcher<T> {
    public final Class<?> expectedType;

    /**
     * The default asks the shared resolver for the type, using the subclass's runtime class.
     */
    public TypeSafeDiagnosingMatcher() {
        this(matchesSafelyName);
    }

    public TypeSafeDiagnosingMatcher(Class<?> expectedType) {
        this.expectedType = expectedType;
    }

    public TypeSafeDiagnosingMatcher(MethodTypeResolver typeResolver) {
        this.expectedType = typeResolver.resolve(getClass());
    }

    public abstract boolean matchesSafely(T item);

    /**
     * Falls back to BaseMatcher's generic "was <item>" text.
     */
    public void describeMismatchSafely(T item, Description mismatchDescription) {
        super.describeMismatch(item, mismatchDescription);
    }

    @Override
    public final boolean matches(Object item) {
        // A null item, or one of another type, gives false before the cast, so matchesSafely only
        // ever sees instances of expectedType.
        return item != null
                && expectedType.isInstance(item)
                && matchesSafely((T) item);
    }

    @Override
    public final void describeMismatch(Object item, Description mismatchDescription) {
        if (item == null) {
            super.describeMismatch(item, mismatchDescription);
        }
        else if (!expectedType.isInstance(item)) {
            // For example, a String "abc" where another type is expected gives: was a
            // java.lang.String ("abc").
            mismatchDescription
                    .appendText("was a ").appendText(item.getClass().getName())
                    .appendText(" (").appendValue(item).appendText(")");
        }
        else {
            describeMismatchSafely((T) item, mismatchDescription);
        }
    }

    public static final MethodTypeResolver matchesSafelyName = new MethodTypeResolver("matchesSafely", 1, 0);

}
