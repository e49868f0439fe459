/*
 * Kotlin Function1 that maps a String through MSGraphHelper.buildPhoneFilter and returns that
 * result.
 */
package app.bridge3;

import kotlin.jvm.functions.Function1;

public final class StringMapper implements Function1 {

    @Override
    public final Object invoke(Object argument) {
        return MSGraphHelper.buildPhoneFilter((String) argument);
    }

}
