/*
 * Kotlin one-argument function that casts its argument to g_2 and returns
 * ExchangeAccount.Companion.configureJson applied to it.
 */
package app.exchange;

import k50.g_2;
import kotlin.jvm.functions.Function1;

public final class ResponseMapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        // An argument of any other type throws ClassCastException.
        g_2 responseConfiguration = (g_2) obj;
        return ExchangeAccount.Companion.configureJson(responseConfiguration);
    }
}
