/*
 * Predicate that accepts a String exactly when ContactDao.isNotBlank returns true for it.
 */
package app.contacts8;

import java.util.function.Predicate;

public final /* synthetic */ class StringPredicate implements Predicate { public StringPredicate() {} public StringPredicate(int i) {} @Override public final boolean test(Object arg0) { return ContactDao.isNotBlank((String)arg0); }}
