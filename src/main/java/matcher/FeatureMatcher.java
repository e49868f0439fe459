/*
 * Matches an object by taking one value out of it with featureValueOf and handing that value to a
 * sub-matcher. The sub-matcher's text is prefixed with featureName when describing and with
 * mismatchLabel when reporting a mismatch.
 */
package matcher;

import org.hamcrest.Description;

import app.util.MethodTypeResolver;

public abstract class FeatureMatcher<T, U> extends TypeSafeMatcher<T> {

  public static final MethodTypeResolver FEATURE_VALUE_OF = new MethodTypeResolver("featureValueOf", 1, 0);

  public final Matcher2<? super U> subMatcher;
  public final String featureName;
  public final String mismatchLabel;

  public FeatureMatcher(Matcher2<? super U> subMatcher, String featureName, String mismatchLabel) {
    // The superclass type check uses the type the resolver finds for featureValueOf.
    super(FEATURE_VALUE_OF);
    this.subMatcher = subMatcher;
    this.featureName = featureName;
    this.mismatchLabel = mismatchLabel;
  }

  
  public abstract U featureValueOf(T actual);
  
  
  @Override
  public final void describeTo(Description description) {
    // With featureName "size" and a sub-matcher describing "<3>", this writes "size <3>".
    description.appendText(featureName).appendText(" ")
               .appendDescriptionOf(subMatcher);
  }

  @Override
  public boolean matchesSafely(T actualBean, Description mismatch) {
    // TypeSafeMatcher runs this for both matches and describeMismatch, so featureValueOf is called
    // again when a failure is described.
    U actualFeature = featureValueOf(actualBean);
    if (!subMatcher.matches(actualFeature)) {
      mismatch.appendText(mismatchLabel).appendText(" ");
      subMatcher.describeMismatch(actualFeature, mismatch);
      return false;
    } else {
      return true;
    }
  }  
}
