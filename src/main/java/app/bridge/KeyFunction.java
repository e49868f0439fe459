/*
 * Function that casts its argument to RelatedNumber and returns its phoneNumber field.
 */
package app.bridge;

import app.contact3.RelatedNumber;

import java.util.function.Function;

public final /* synthetic */ class KeyFunction implements Function
{
    @Override
    public final Object apply(final Object o) {
        return ((RelatedNumber)o).phoneNumber;
    }
}
