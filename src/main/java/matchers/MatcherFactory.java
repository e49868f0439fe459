/*
 * Static helpers that build Hamcrest matchers: both/either chain starters, substring matching,
 * every-item and has-item checks over iterables, and wrappers around JUnit's
 * StacktracePrintingMatcher for exceptions and throwables. Each method returns a new matcher and
 * keeps no state.
 */
package matchers;

import org.hamcrest.CoreMatchers;
import org.hamcrest.Matcher;

import org.hamcrest.core.CombinableMatcher;
import org.hamcrest.core.Every;
import org.hamcrest.core.IsCollectionContaining;
import org.junit.internal.matchers.StacktracePrintingMatcher;

public class MatcherFactory {

    /**
     * Starts a chain: calling and(...) on the result gives a matcher that passes only when both
     * parts match.
     */
    @Deprecated
    public static <T> CombinableMatcher.CombinableBothMatcher<T> allOf(final Matcher<? super T> m) {
        return new CombinableMatcher.CombinableBothMatcher<>( m );
    }

    @Deprecated
    public static Matcher<String> substring( final String substring) {
        return CoreMatchers.containsString( substring );
    }

    /**
     * Counterpart of allOf: call or(...) on the result to get a matcher that passes when either
     * part matches.
     */
    @Deprecated
    public static <T> CombinableMatcher.CombinableEitherMatcher<T> anyOf( final Matcher<? super T> m ) {
        return new CombinableMatcher.CombinableEitherMatcher<>( m );
    }

    @Deprecated
    public static <T> Matcher<Iterable<T>> everyItem(final Matcher<T> m) {
        return new Every<>( m );
    }

    @Deprecated
    public static <T> Matcher<Iterable<? super T>> hasItemValue( final T item ) {
        return IsCollectionContaining.hasItem( item );
    }

    @Deprecated
    public static <T> Matcher<Iterable<? super T>> hasItemMatching( final  Matcher<? super T> m ) {
      return new IsCollectionContaining<>( m );
    }

    /**
     * Passes when the iterable contains each given item, in any order; hasItemsMatching does the
     * same with one matcher per element.
     */
    @Deprecated
    public static <T> Matcher<Iterable<T>> hasItems( final T... items  ) {
      return IsCollectionContaining.hasItems( items );
    }

    @Deprecated
    public static <T> Matcher<Iterable<T>> hasItemsMatching( final Matcher<? super T>... items ) {
      return IsCollectionContaining.hasItems( items );
    }

    /**
     * Wrapping in StacktracePrintingMatcher adds the exception's stack trace to the mismatch
     * description.
     */
    public static <T extends Exception> Matcher<T> exception(final Matcher<T> m){
        return new StacktracePrintingMatcher<>(m);
    }
    public static <T extends Throwable> Matcher<T> throwable(final Matcher<T> m){
        return new StacktracePrintingMatcher<>(m);
    }
}
