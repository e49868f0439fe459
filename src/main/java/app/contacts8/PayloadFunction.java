/*
 * Function that casts its argument to ContactInfo and returns its getType value; the int
 * constructor argument is ignored.
 */
package app.contacts8;

import app.contact3.ContactInfo;

import java.util.function.Function;

public final /* synthetic */ class PayloadFunction implements Function { public PayloadFunction() {} public PayloadFunction(int i) {} @Override public final Object apply(Object arg0) { return ((ContactInfo)arg0).getType(); }}
