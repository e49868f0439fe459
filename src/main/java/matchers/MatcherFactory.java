package matchers;

import matcher.k_2;

import ma0.c_2;
import ma0.e_2;
import ma0.h_2;
import ma0.o_2;

/**
 * Static factories that either construct a new object around their argument or forward to a static
 * method. No argument is checked here, so a null reaches the constructor or method unchanged.
 */
public class MatcherFactory {

    @Deprecated
    public static <T> c_2.a_2<T> allOf(final k_2<? super T> m) {
        return new c_2.a_2<>( m );
    }

    @Deprecated
    public static k_2<String> substring( final String substring) {
        // Every call made here passes 0 as the second constructor argument.
        return new o_2( substring, 0 );
    }

    @Deprecated
    public static <T> c_2.b_2<T> anyOf( final k_2<? super T> m ) {
        return new c_2.b_2<>( m );
    }

    @Deprecated
    public static <T> k_2<Iterable<T>> everyItem(final k_2<T> m) {
        return new e_2<>( m );
    }

    @Deprecated
    public static <T> k_2<Iterable<? super T>> hasItemValue( final T item ) {
        return h_2.f( item );
    }

    @Deprecated
    public static <T> k_2<Iterable<? super T>> hasItemMatching( final  k_2<? super T> m ) {
      return new h_2<>( m );
    }

    @Deprecated
    public static <T> k_2<Iterable<T>> hasItems( final T... items  ) {
      return h_2.h( items );
    }

    @Deprecated
    public static <T> k_2<Iterable<T>> hasItemsMatching( final k_2<? super T>... items ) {
      return h_2.i( items );
    }

    /**
     * exception and throwable build the same wrapper type and differ only in the bound on T.
     */
    public static <T extends Exception> k_2<T> exception(final k_2<T> m){
        return new eb0.a_2<>(m);
    }
    public static <T extends Throwable> k_2<T> throwable(final k_2<T> m){
        return new eb0.a_2<>(m);
    }
}
