/*
 * Function that casts its argument to String and returns ContactDao.buildContactSearchClause for
 * it; the constructor argument is ignored.
 */
package app.contacts8;

import java.util.function.Function;

public final /* synthetic */ class StringKeyFunction implements Function { public StringKeyFunction() {} public StringKeyFunction(int i) {} @Override public final Object apply(Object arg0) { return ContactDao.buildContactSearchClause((String)arg0); }}
