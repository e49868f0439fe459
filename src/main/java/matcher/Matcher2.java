/*
 * Matcher contract split into a match test and a mismatch description written into a hamcrest
 * Description.
 */
package matcher;

import org.hamcrest.Description;

public interface Matcher2<T> extends SelfDescribing {

  @Deprecated
  void _dont_implement_Matcher___instead_extend_BaseMatcher_();

  boolean matches(Object o);

  void describeMismatch(Object o, Description mismatchDescription);
}
