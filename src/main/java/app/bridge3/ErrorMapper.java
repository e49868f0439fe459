/*
 * Kotlin Function1 that casts its argument to Payload and returns MSGraphHelper.formatHeaderItem
 * of it.
 */
package app.bridge3;

import model.Payload;

import kotlin.jvm.functions.Function1;

public final class ErrorMapper implements Function1 {

    @Override
    public final Object invoke(Object argument) {
        return MSGraphHelper.formatHeaderItem((Payload) argument);
    }

}
