/*
 * Base matcher that passes only non-null items of one runtime type on to a subclass's
 * matchesSafely. The type is either given to the constructor or found by reflection over the
 * subclass chain.
 */
package app.matchers;

import org.hamcrest.BaseMatcher;
import org.junit.internal.MethodSorter;

import java.lang.reflect.Method;

@Deprecated
public abstract class MatchesSafelyMatcher<T> extends BaseMatcher<T> {

    public Class<?> matchedType;

    public MatchesSafelyMatcher() {
        matchedType = inferMatchedType(getClass());
    }

    public MatchesSafelyMatcher(Class<T> matchedType) {
        this.matchedType = matchedType;
    }

    /**
     * Climbs the class chain toward Object and returns the parameter type of the first
     * non-synthetic one-argument matchesSafely. Generic bridge methods are skipped. Throws an
     * Error if no such method exists.
     */
    public static Class<?> inferMatchedType(Class<?> clazz) {
        while (clazz != Object.class) {
            for (Method method : MethodSorter.getDeclaredMethods(clazz)) {
                if (isMatchesSafelyMethod(method)) return method.getParameterTypes()[0];
            }
            clazz = clazz.getSuperclass();
        }
        throw new Error("Cannot determine correct type for matchesSafely() method.");
    }

    public static boolean isMatchesSafelyMethod(Method method) {
        return "matchesSafely".equals(method.getName())
                && method.getParameterTypes().length == 1
                && !method.isSynthetic();
    }

    @Override
    public final boolean matches(Object item) {
        // The instance check guards the unchecked cast, so null or an item of another type simply
        // fails.
        return (item != null && matchedType.isInstance(item)) && matchesSafely((T) item);
    }

    abstract public boolean matchesSafely(T item);
}
