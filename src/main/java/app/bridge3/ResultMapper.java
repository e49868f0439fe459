/*
 * Kotlin Function1 that casts its argument to Payload and returns MSGraphHelper.formatHeaderEntry
 * of it.
 */
package app.bridge3;

import model.Payload;

import kotlin.jvm.functions.Function1;

public final class ResultMapper implements Function1 {

    @Override
    public final Object invoke(Object argument) {
        return MSGraphHelper.formatHeaderEntry((Payload) argument);
    }

}
