/*
 * Function that casts its argument to ContactInfo and returns its member id.
 */
package app.bridge;

import app.contact3.ContactInfo;

import java.util.function.Function;

public final /* synthetic */ class ValueFunction implements Function
{
    @Override
    public final Object apply(final Object o) {
        return ((ContactInfo)o).getMemberId();
    }
}
