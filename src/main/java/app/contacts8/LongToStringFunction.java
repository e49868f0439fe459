/*
 * Function that returns the toString of a Long argument; any other argument type fails the cast.
 */
package app.contacts8;

import java.util.function.Function;

public final /* synthetic */ class LongToStringFunction implements Function { public LongToStringFunction() {} public LongToStringFunction(int i) {} @Override public final Object apply(Object arg0) { return ((Long)arg0).toString(); }}
