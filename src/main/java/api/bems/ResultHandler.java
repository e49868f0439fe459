package api.bems;

import kotlin.jvm.functions.Function1;

/**
 * Casts the single argument to k50.g_2 and returns Companion.configureJson's result.
 */
public final class ResultHandler implements Function1 {
    @Override
    public final Object invoke(Object o) {
        return BEMSListContactsResponse.Companion.configureJson((k50.g_2) o);
    }
}
