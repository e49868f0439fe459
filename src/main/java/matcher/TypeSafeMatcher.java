/*
 * Type-checks the item, then runs one two-argument matchesSafely for both matching and mismatch
 * reporting. The test and its explanation therefore come from the same code.
 */
package matcher;

import org.hamcrest.BaseMatcher;
import org.hamcrest.Description;

import app.util.MethodTypeResolver;

public abstract class TypeSafeMatcher<T> extends BaseMatcher<T> {

  public final Class<?> expectedType;

  public TypeSafeMatcher() {
    this(matchesSafelyName);
  }

  
  
  public TypeSafeMatcher(Class<?> expectedType) {
    this.expectedType = expectedType ;
  }
  
  public TypeSafeMatcher(MethodTypeResolver typeResolver) {
    this.expectedType = typeResolver.resolve(getClass());
  }

  public abstract boolean matchesSafely(T item, Description mismatchDescription);

  @Override
  public final boolean matches(Object item) {
    // The NullDescription drops any text, so a plain match check produces no output.
    return item != null
      && expectedType.isInstance(item)
      && matchesSafely((T) item, new Description.NullDescription());
  }

  @Override
  public final void describeMismatch(Object item, Description mismatchDescription) {
    if (item != null && expectedType.isInstance(item)) {
      // Runs matchesSafely a second time with the real description. It must give the same answer
      // again for the text to explain the earlier failure.
      matchesSafely((T) item, mismatchDescription);
    }
    else {
      super.describeMismatch(item, mismatchDescription);
    }
  }
  
  public final static MethodTypeResolver matchesSafelyName = new MethodTypeResolver("matchesSafely", 2, 0);
}
