/*
 * Function that casts its argument to ContentValues and returns
 * SecureContactDao.getPhoneIdFromValues for it; the int constructor argument is ignored.
 */
package app.contacts8;

import android.content.ContentValues;

import java.util.function.Function;

public final /* synthetic */ class EntryFromValuesFunction implements Function { public EntryFromValuesFunction() {} public EntryFromValuesFunction(int i) {} @Override public final Object apply(Object arg0) { return SecureContactDao.getPhoneIdFromValues((ContentValues)arg0); }}
