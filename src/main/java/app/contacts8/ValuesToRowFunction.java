/*
 * Function that casts its argument to ContentValues and returns
 * SecureContactDao.getDomainIdFromValues for it; the int constructor argument is ignored.
 */
package app.contacts8;

import android.content.ContentValues;

import java.util.function.Function;

public final /* synthetic */ class ValuesToRowFunction implements Function { public ValuesToRowFunction() {} public ValuesToRowFunction(int i) {} @Override public final Object apply(Object arg0) { return SecureContactDao.getDomainIdFromValues((ContentValues)arg0); }}
